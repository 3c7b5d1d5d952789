/*
 * Stores items into the player's Sophisticated Backpacks through the bridge. An unloaded API and a
 * player without a backpack both give the same yellow message. Success carries no context, so the
 * availability argument goes unused during insertion.
 */
package com.example.fsweep.logic.target.impl;

import com.example.fsweep.compat.SophisticatedBackpacksBridge;
import com.example.fsweep.logic.target.StoreTarget;
import com.example.fsweep.logic.target.StoreTargetAvailability;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class SophisticatedBackpackTarget implements StoreTarget {
    @Override
    public String id() {
        return "sb";
    }

    @Override
    public StoreTargetAvailability prepare(Player player) {
        if (!SophisticatedBackpacksBridge.isApiAvailable()) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_sb_backpack", ChatFormatting.YELLOW);
        }
        // Runs only once the API is confirmed loaded, since it calls into the bridge.
        if (!SophisticatedBackpacksBridge.hasAnyBackpack(player)) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_sb_backpack", ChatFormatting.YELLOW);
        }
        return StoreTargetAvailability.available();
    }

    @Override
    public int insertAndGetRemaining(StoreTargetAvailability availability, Player player, ItemStack stack) {
        // Empty stacks return zero and never reach the bridge.
        if (stack.isEmpty()) {
            return 0;
        }
        ItemStack remaining = SophisticatedBackpacksBridge.insertIntoPlayerBackpacks(player, stack);
        // The count of the leftover stack the bridge returns; for example 20 offered with 5 not
        // fitting yields 5.
        return remaining.getCount();
    }
}
