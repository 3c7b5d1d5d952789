// Stand-in for Minecraft: the player's 36 main slots, 4 armour slots and the offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> items = emptyList(36);
    public final List<ItemStack> armor = emptyList(4);
    public final List<ItemStack> offhand = emptyList(1);
    public int selected;

    private static List<ItemStack> emptyList(int size) {
        ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
        return Arrays.asList(stacks);
    }

    @Override
    public int getContainerSize() {
        return items.size() + armor.size() + offhand.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        // A slot past the last compartment throws here; Minecraft returns the empty stack.
        List<ItemStack> compartment = compartment(slot);
        return compartment.get(slot - offset(compartment));
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        List<ItemStack> compartment = compartment(slot);
        compartment.set(slot - offset(compartment), stack);
    }

    private List<ItemStack> compartment(int slot) {
        return slot < items.size() ? items : slot < items.size() + armor.size() ? armor : offhand;
    }

    private int offset(List<ItemStack> compartment) {
        return compartment == items ? 0 : compartment == armor ? items.size() : items.size() + armor.size();
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    /** Puts the stack into the first empty main slot. */
    public boolean add(ItemStack stack) {
        // Only the EMPTY instance counts as free and nothing merges, while Minecraft also fills
        // stacks emptied to zero and partial matching stacks.
        int slot = items.indexOf(ItemStack.EMPTY);
        if (slot < 0) {
            return false;
        }
        items.set(slot, stack);
        return true;
    }
}
