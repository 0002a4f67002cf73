// Stand-in for the Curios mod: a living entity's curio slots.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.item.ItemStack;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

/**
 * Exposes curios as one flat list, and findFirstCurio returns the stack rather than Curios'
 * SlotResult.
 */
public interface ICuriosItemHandler {
    List<ItemStack> getEquipped();

    default Optional<ItemStack> findFirstCurio(Predicate<ItemStack> filter) {
        return getEquipped().stream().filter(filter).findFirst();
    }
}
