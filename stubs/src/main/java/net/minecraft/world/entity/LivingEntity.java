// Stand-in for the game: a living entity.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

import java.util.UUID;

public class LivingEntity extends Entity {
    protected float health = 20.0F;

    public LivingEntity(Level level, String typeId, UUID uuid, Component name) { super(level, typeId, uuid, name); }

    public float getHealth() { return health; }
}
