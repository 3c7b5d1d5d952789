// Stand-in for Beyond Dimensions: the key for an item kind.
package com.wintercogs.beyonddimensions.api.storage.key.impl;

import net.minecraft.world.item.ItemStack;

public class ItemStackKey {
    private final ItemStack stack;

    public ItemStackKey(ItemStack stack) {
        this.stack = stack.copyWithCount(1);
    }

    public ItemStack getStack() {
        return stack.copy();
    }
}
