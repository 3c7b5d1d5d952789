/*
 * Reads the enabled modes from the server config at call time and sends them to one player as an
 * EnabledModesPayload; a null player causes an early return with nothing sent.
 */
package com.example.fsweep.network;

import com.example.fsweep.config.ServerModeConfig;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ModeSyncService {
    private ModeSyncService() {
    }

    public static void syncToPlayer(ServerPlayer player) {
        if (player == null) {
            return;
        }

        PacketDistributor.sendToPlayer(
                player,
                EnabledModesPayload.fromModes(ServerModeConfig.getEnabledModes())
        );
    }
}
