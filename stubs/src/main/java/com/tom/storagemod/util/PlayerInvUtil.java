// Stand-in for Tom's Simple Storage: finding items in a player's inventory.
package com.tom.storagemod.util;

import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class PlayerInvUtil {
    private PlayerInvUtil() {
    }

    public static <T> T findItem(Player player, Predicate<ItemStack> is, T def, Function<ItemStack, T> map) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (is.test(stack)) {
                return map.apply(stack);
            }
        }
        return def;
    }
}
