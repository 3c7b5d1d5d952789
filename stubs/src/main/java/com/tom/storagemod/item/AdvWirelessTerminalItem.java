// Stand-in for Tom's Simple Storage: the advanced wireless terminal item.
package com.tom.storagemod.item;

import net.minecraft.world.item.Item;

public class AdvWirelessTerminalItem extends Item {
    public AdvWirelessTerminalItem(String id) {
        super(id, 1);
    }
}
