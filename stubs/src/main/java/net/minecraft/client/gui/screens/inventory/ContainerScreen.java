// Stand-in for Minecraft: the chest screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.ChestMenu;

public class ContainerScreen extends AbstractContainerScreen<ChestMenu> {
    public ContainerScreen(ChestMenu menu) {
        super(menu);
    }
}
