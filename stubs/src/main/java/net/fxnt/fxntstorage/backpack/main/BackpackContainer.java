// Stand-in for FXNT Storage: an open backpack's working slots, written back to the stack on change.
package net.fxnt.fxntstorage.backpack.main;

import java.util.List;
import java.util.stream.IntStream;

import net.fxnt.fxntstorage.backpack.BackpackItem;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class BackpackContainer {
    private final ItemStack backpack;
    private final SimpleContainer slots = new SimpleContainer(3);

    public BackpackContainer(ItemStack backpack, Player player) {
        this.backpack = backpack;
        List<ItemStack> stored = backpack.get(BackpackItem.CONTENTS);
        if (stored != null) {
            for (int i = 0; i < Math.min(stored.size(), slots.getContainerSize()); i++) {
                slots.setItem(i, stored.get(i).copy());
            }
        }
    }

    public int getSlots() {
        return slots.getContainerSize();
    }

    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        ItemStack here = slots.getItem(slot);
        if (!here.isEmpty() && !ItemStack.isSameItemSameComponents(here, stack)) {
            return stack;
        }
        int moved = Math.min(stack.getCount(), stack.getMaxStackSize() - here.getCount());
        if (moved <= 0) {
            return stack;
        }
        if (!simulate) {
            slots.setItem(slot, stack.copyWithCount(here.getCount() + moved));
        }
        return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
    }

    public void setChanged() {
        backpack.set(BackpackItem.CONTENTS, IntStream.range(0, slots.getContainerSize())
                .mapToObj(i -> slots.getItem(i).copy())
                .toList());
    }
}
