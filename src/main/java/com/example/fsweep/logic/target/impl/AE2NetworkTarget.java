/*
 * Gates storage into an AE2 network on three checks done through the bridge: that the API is
 * loaded, that the player carries a portable terminal, and that some network is usable. A failed
 * API or terminal check gives the same yellow message, while a failed network check gives red.
 * Success carries no context, so insertion asks the bridge again from the player alone.
 */
package com.example.fsweep.logic.target.impl;

import com.example.fsweep.compat.AE2NetworkBridge;
import com.example.fsweep.logic.target.StoreTarget;
import com.example.fsweep.logic.target.StoreTargetAvailability;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class AE2NetworkTarget implements StoreTarget {
    @Override
    public String id() {
        return "ae2";
    }

    @Override
    public StoreTargetAvailability prepare(Player player) {
        if (!AE2NetworkBridge.isApiAvailable()) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_ae2_terminal", ChatFormatting.YELLOW);
        }
        if (!AE2NetworkBridge.hasAnyPortableTerminal(player)) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_ae2_terminal", ChatFormatting.YELLOW);
        }
        // Runs only after a terminal is found, so a red result means a terminal is present but no
        // network can be used.
        if (!AE2NetworkBridge.hasAnyUsableNetwork(player)) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_ae2_network", ChatFormatting.RED);
        }
        return StoreTargetAvailability.available();
    }

    @Override
    public int insertAndGetRemaining(StoreTargetAvailability availability, Player player, ItemStack stack) {
        // An empty stack counts as fully stored and never reaches the bridge.
        if (stack.isEmpty()) {
            return 0;
        }
        ItemStack remaining = AE2NetworkBridge.insertIntoNetworkFromPortableTerminals(player, stack);
        // The count left over, for example 64 offered and 10 returned by the bridge yields 10;
        // zero means all of it was stored.
        return remaining.getCount();
    }
}
