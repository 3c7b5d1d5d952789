/*
 * On each login by a ServerPlayer, pushes the current enabled-mode list to that player; the
 * instanceof check skips any other player type.
 */
package com.example.fsweep.network;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public final class ModeSyncEvents {
    private ModeSyncEvents() {
    }

    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            ModeSyncService.syncToPlayer(serverPlayer);
        }
    }
}
