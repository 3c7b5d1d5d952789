/*
 * Gates storage into a Refined Storage 2 network in the same three-step order as the other
 * terminal targets: API, then portable terminal, then usable network. The first two failures share
 * a yellow message, and the last is red. Success has no context, so insertion goes back through
 * the bridge using only the player.
 */
package com.example.fsweep.logic.target.impl;

import com.example.fsweep.compat.RS2NetworkBridge;
import com.example.fsweep.logic.target.StoreTarget;
import com.example.fsweep.logic.target.StoreTargetAvailability;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class RS2NetworkTarget implements StoreTarget {
    @Override
    public String id() {
        return "rs2";
    }

    @Override
    public StoreTargetAvailability prepare(Player player) {
        if (!RS2NetworkBridge.isApiAvailable()) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_rs2_terminal", ChatFormatting.YELLOW);
        }
        if (!RS2NetworkBridge.hasAnyPortableTerminal(player)) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_rs2_terminal", ChatFormatting.YELLOW);
        }
        // Reached only with a terminal present, so this red message is about the network and not
        // the terminal.
        if (!RS2NetworkBridge.hasAnyUsableNetwork(player)) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_rs2_network", ChatFormatting.RED);
        }
        return StoreTargetAvailability.available();
    }

    @Override
    public int insertAndGetRemaining(StoreTargetAvailability availability, Player player, ItemStack stack) {
        // An empty stack is treated as fully stored without touching the bridge.
        if (stack.isEmpty()) {
            return 0;
        }
        ItemStack remaining = RS2NetworkBridge.insertIntoNetworkFromPortableTerminals(player, stack);
        // The leftover count; for example 16 offered with 4 not accepted gives 4.
        return remaining.getCount();
    }
}
