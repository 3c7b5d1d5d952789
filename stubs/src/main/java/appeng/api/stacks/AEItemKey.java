// Stand-in for Applied Energistics 2: an item kind (item plus components) without a count.
package appeng.api.stacks;

import net.minecraft.world.item.ItemStack;

public final class AEItemKey extends AEKey {
    private final ItemStack prototype;

    private AEItemKey(ItemStack prototype) {
        this.prototype = prototype;
    }

    public static AEItemKey of(ItemStack stack) {
        return stack.isEmpty() ? null : new AEItemKey(stack.copyWithCount(1));
    }

    public ItemStack toStack(int count) {
        return prototype.copyWithCount(count);
    }
}
