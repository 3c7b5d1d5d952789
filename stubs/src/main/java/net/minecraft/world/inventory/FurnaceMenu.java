// Stand-in for Minecraft: a furnace's input, fuel and result slots above the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class FurnaceMenu extends AbstractContainerMenu {
    public FurnaceMenu(Inventory inventory, Container container) {
        addSlots(container, 1, 3, 56, 17);
        addPlayerSlots(inventory, 84);
    }
}
