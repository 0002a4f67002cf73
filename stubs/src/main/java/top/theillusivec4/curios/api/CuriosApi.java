// Stand-in for the Curios mod (--mods curios): each entity's curio slots, and /curios list.
package top.theillusivec4.curios.api;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stores each entity's curios as an in-memory list keyed by UUID, created empty on first lookup,
 * with fixed slot types, unlike Curios, whose slots come from datapacks.
 */
public final class CuriosApi {
    public static final List<String> SLOT_TYPES = List.of("curio", "ring", "necklace", "belt", "charm");
    private static final Map<UUID, List<ItemStack>> EQUIPPED = new ConcurrentHashMap<>();

    private CuriosApi() {}

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (!ModList.get().isLoaded("curios")) return Optional.empty();
        List<ItemStack> equipped = EQUIPPED.computeIfAbsent(entity.getUUID(), id -> new ArrayList<>());
        return Optional.of(() -> equipped);
    }

    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("curios").then(Commands.literal("list").executes(c -> {
            c.getSource().sendSuccess(() -> Component.literal("Curios slot types: " + String.join(", ", SLOT_TYPES)), false);
            return SLOT_TYPES.size();
        })));
    }
}
