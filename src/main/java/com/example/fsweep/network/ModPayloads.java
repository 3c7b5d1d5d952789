/*
 * Registers the mod's two custom payloads under the "fsweep" namespace at payload version "1.0".
 * The store request is registered to travel client to server, and the enabled-mode list server to
 * client, each with its codec and handler.
 */
package com.example.fsweep.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ModPayloads {
    private ModPayloads() {
    }

    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("fsweep").versioned("1.0");

        registrar.playToServer(
                StoreAllPayload.TYPE,
                StoreAllPayload.STREAM_CODEC,
                (payload, context) -> StoreAllPayload.handlePayload(payload, context)
        );

        registrar.playToClient(
                EnabledModesPayload.TYPE,
                EnabledModesPayload.STREAM_CODEC,
                (payload, context) -> EnabledModesPayload.handlePayload(payload, context)
        );
    }
}
