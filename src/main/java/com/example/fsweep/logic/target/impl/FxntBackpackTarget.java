/*
 * Stores items into the player's Fxnt backpacks through the bridge. prepare fails with one yellow
 * message whether the API is missing or the player has no backpack. Success carries no context, so
 * insertion works from the player alone and ignores the availability passed in.
 */
package com.example.fsweep.logic.target.impl;

import com.example.fsweep.compat.FxntBackpackBridge;
import com.example.fsweep.logic.target.StoreTarget;
import com.example.fsweep.logic.target.StoreTargetAvailability;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class FxntBackpackTarget implements StoreTarget {
    @Override
    public String id() {
        return "fxnt";
    }

    @Override
    public StoreTargetAvailability prepare(Player player) {
        if (!FxntBackpackBridge.isApiAvailable()) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_fxnt_backpack", ChatFormatting.YELLOW);
        }
        // Checked only after the API check, since it calls into the bridge.
        if (!FxntBackpackBridge.hasAnyBackpack(player)) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_fxnt_backpack", ChatFormatting.YELLOW);
        }
        return StoreTargetAvailability.available();
    }

    @Override
    public int insertAndGetRemaining(StoreTargetAvailability availability, Player player, ItemStack stack) {
        // Empty stacks report nothing left and skip the bridge call.
        if (stack.isEmpty()) {
            return 0;
        }
        ItemStack remaining = FxntBackpackBridge.insertIntoPlayerBackpacks(player, stack);
        // The bridge returns the leftover stack; its count is the amount not stored, for example 0
        // when everything fit.
        return remaining.getCount();
    }
}
