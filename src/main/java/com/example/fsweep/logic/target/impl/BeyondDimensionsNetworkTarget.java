/*
 * Stores items into a Beyond Dimensions network. Unlike the other targets, it hands the looked-up
 * unified storage forward as context. prepare resolves the player's net, then that net's storage,
 * and returns red "no network" if either is null. insertAndGetRemaining must then receive that
 * same result, because it reads the storage only from the availability.
 */
package com.example.fsweep.logic.target.impl;

import com.example.fsweep.compat.BeyondDimensionsBridge;
import com.example.fsweep.logic.target.StoreTarget;
import com.example.fsweep.logic.target.StoreTargetAvailability;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class BeyondDimensionsNetworkTarget implements StoreTarget {
    @Override
    public String id() {
        return "network";
    }

    @Override
    public StoreTargetAvailability prepare(Player player) {
        // An unloaded API is reported with its own red message, separate from the case of a
        // missing network.
        if (!BeyondDimensionsBridge.isApiAvailable()) {
            return StoreTargetAvailability.unavailable("message.fsweep.api_unavailable", ChatFormatting.RED);
        }
        Object net = BeyondDimensionsBridge.getNetFromPlayer(player);
        if (net == null) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_network", ChatFormatting.RED);
        }
        Object storage = BeyondDimensionsBridge.getUnifiedStorage(net);
        if (storage == null) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_network", ChatFormatting.RED);
        }
        // The storage object becomes the context, so insertion skips a second lookup.
        return StoreTargetAvailability.available(storage);
    }

    @Override
    public int insertAndGetRemaining(StoreTargetAvailability availability, Player player, ItemStack stack) {
        if (stack.isEmpty()) {
            return 0;
        }
        Object storage = availability.context();
        // Context is null when the availability did not come from a successful prepare here, for
        // example from available(). Nothing is inserted then, and the full count is returned: 32
        // offered yields 32.
        if (storage == null) {
            return stack.getCount();
        }
        return BeyondDimensionsBridge.insertAndGetRemaining(storage, stack);
    }
}
