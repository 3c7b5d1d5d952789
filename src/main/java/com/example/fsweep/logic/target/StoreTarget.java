/*
 * Pairs a per-player check with an insert call; implementations take the result of prepare back
 * into insertAndGetRemaining.
 */
package com.example.fsweep.logic.target;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface StoreTarget {
    String id();

    StoreTargetAvailability prepare(Player player);

    int insertAndGetRemaining(StoreTargetAvailability availability, Player player, ItemStack stack);
}
