// Stand-in for Beyond Dimensions: a network's storage.
package com.wintercogs.beyonddimensions.api.storage;

import com.wintercogs.beyonddimensions.api.storage.key.KeyAmount;
import com.wintercogs.beyonddimensions.api.storage.key.impl.ItemStackKey;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class UnifiedStorage extends SimpleContainer {
    public UnifiedStorage() {
        super(3);
    }

    public KeyAmount insert(ItemStackKey key, long amount, boolean simulate) {
        ItemStack stack = key.getStack().copyWithCount((int) Math.min(amount, Integer.MAX_VALUE));
        SimpleContainer target = simulate ? copy() : this;
        int inserted = stack.getCount() - target.addItem(stack).getCount();
        return new KeyAmount(key, amount - inserted);
    }

    private SimpleContainer copy() {
        SimpleContainer copy = new SimpleContainer(getContainerSize());
        for (int i = 0; i < getContainerSize(); i++) {
            copy.setItem(i, getItem(i).copy());
        }
        return copy;
    }
}
