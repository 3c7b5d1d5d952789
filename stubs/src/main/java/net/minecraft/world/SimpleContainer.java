// Stand-in for Minecraft: a fixed number of slots that fill up.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        // An out-of-range slot throws here; Minecraft's SimpleContainer returns the empty stack.
        return items[slot];
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    /** Merges into matching stacks first, then fills empty slots; returns what did not fit. */
    public ItemStack addItem(ItemStack stack) {
        // Minecraft marks the container changed while moving items; this stub does not.
        ItemStack remaining = stack.copy();
        for (ItemStack here : items) {
            if (!here.isEmpty() && ItemStack.isSameItemSameComponents(here, remaining)) {
                int moved = Math.min(remaining.getCount(), here.getMaxStackSize() - here.getCount());
                here.grow(moved);
                remaining.shrink(moved);
            }
        }
        for (int i = 0; i < items.length && !remaining.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                int moved = Math.min(remaining.getCount(), remaining.getMaxStackSize());
                items[i] = remaining.copyWithCount(moved);
                remaining.shrink(moved);
            }
        }
        return remaining.isEmpty() ? ItemStack.EMPTY : remaining;
    }
}
