// Stand-in for Minecraft: a three-row chest above the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(Inventory inventory, Container container) {
        addSlots(container, 9, 27, 8, 18);
        addPlayerSlots(inventory, 85);
    }
}
