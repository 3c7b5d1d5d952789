// Stand-in for Sophisticated Backpacks: the backpack item, its contents kept on the stack.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class BackpackItem extends Item {
    public static final DataComponentType<SimpleContainer> CONTENTS = new DataComponentType<>("sophisticatedbackpacks:contents");

    public BackpackItem(String id) {
        super(id, 1);
    }

    public ItemStack stash(ItemStack backpack, ItemStack toStash, boolean simulate) {
        SimpleContainer contents = backpack.get(CONTENTS);
        if (contents == null) {
            contents = new SimpleContainer(3);
            if (!simulate) {
                backpack.set(CONTENTS, contents);
            }
        }
        SimpleContainer target = simulate ? copyOf(contents) : contents;
        return target.addItem(toStash);
    }

    private static SimpleContainer copyOf(SimpleContainer container) {
        SimpleContainer copy = new SimpleContainer(container.getContainerSize());
        for (int i = 0; i < container.getContainerSize(); i++) {
            copy.setItem(i, container.getItem(i).copy());
        }
        return copy;
    }
}
