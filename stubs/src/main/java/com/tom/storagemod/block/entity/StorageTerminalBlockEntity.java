// Stand-in for Tom's Simple Storage: a storage terminal block and the storage it reaches.
package com.tom.storagemod.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class StorageTerminalBlockEntity extends BlockEntity {
    private final ServerLevel level;
    private final SimpleContainer inventory = new SimpleContainer(3);

    public StorageTerminalBlockEntity(ServerLevel level, BlockPos pos) {
        super(pos);
        this.level = level;
    }

    /**
     * Both arguments are ignored here; the mod also checks the player's distance when the terminal
     * is not used wirelessly.
     */
    public boolean canInteractWith(Player player, boolean fromWireless) {
        return level.getBlockEntity(worldPosition) == this;
    }

    public ItemStack pushStack(ItemStack stack) {
        return inventory.addItem(stack);
    }

    public SimpleContainer getInventory() {
        return inventory;
    }
}
