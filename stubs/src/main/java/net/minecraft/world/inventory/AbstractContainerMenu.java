// Stand-in for Minecraft: the slots of an open container on the server.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();

    protected void addSlots(Container container, int columns, int size, int left, int top) {
        for (int i = 0; i < size; i++) {
            slots.add(new Slot(container, i, left + i % columns * 18, top + i / columns * 18));
        }
    }

    /** The main inventory rows at top, the hotbar 58 below. */
    protected void addPlayerSlots(Inventory inventory, int top) {
        for (int i = 9; i < 36; i++) {
            slots.add(new Slot(inventory, i, 8 + i % 9 * 18, top + (i / 9 - 1) * 18));
        }
        for (int i = 0; i < 9; i++) {
            slots.add(new Slot(inventory, i, 8 + i * 18, top + 58));
        }
    }

    /** The server would send changed slots to the client here; the stand-in's client shares the stacks. */
    public void broadcastChanges() {
    }
}
