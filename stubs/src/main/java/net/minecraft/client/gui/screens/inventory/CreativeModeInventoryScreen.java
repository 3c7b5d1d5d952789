// Stand-in for Minecraft: the creative inventory screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.InventoryMenu;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    public CreativeModeInventoryScreen(InventoryMenu menu) {
        super(menu);
    }
}
