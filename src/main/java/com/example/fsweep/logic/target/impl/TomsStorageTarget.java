/*
 * Gates storage into a Tom's Simple Storage network, checking in order that the API is loaded,
 * that a portable terminal is held, and that a network is usable. A missing API and a missing
 * terminal share one yellow message, while an unusable network is red. Success has no context, so
 * insertion asks the bridge again from the player.
 */
package com.example.fsweep.logic.target.impl;

import com.example.fsweep.compat.TomsStorageBridge;
import com.example.fsweep.logic.target.StoreTarget;
import com.example.fsweep.logic.target.StoreTargetAvailability;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class TomsStorageTarget implements StoreTarget {
    @Override
    public String id() {
        return "toms";
    }

    @Override
    public StoreTargetAvailability prepare(Player player) {
        if (!TomsStorageBridge.isApiAvailable()) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_toms_terminal", ChatFormatting.YELLOW);
        }
        if (!TomsStorageBridge.hasAnyPortableTerminal(player)) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_toms_terminal", ChatFormatting.YELLOW);
        }
        // Only reached when a terminal exists, so red here distinguishes a terminal that can reach
        // no network.
        if (!TomsStorageBridge.hasAnyUsableNetwork(player)) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_toms_network", ChatFormatting.RED);
        }
        return StoreTargetAvailability.available();
    }

    @Override
    public int insertAndGetRemaining(StoreTargetAvailability availability, Player player, ItemStack stack) {
        // An empty stack is reported as fully stored and skips the bridge.
        if (stack.isEmpty()) {
            return 0;
        }
        ItemStack remaining = TomsStorageBridge.insertIntoNetworkFromPortableTerminals(player, stack);
        // The amount not stored; for example 64 offered and all accepted gives 0.
        return remaining.getCount();
    }
}
