// Stand-in for FXNT Storage: the backpack item, its stacks kept on the backpack stack.
package net.fxnt.fxntstorage.backpack;

import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class BackpackItem extends Item {
    public static final DataComponentType<List<ItemStack>> CONTENTS = new DataComponentType<>("fxntstorage:contents");

    public BackpackItem(String id) {
        super(id, 1);
    }
}
