/*
 * Only the mode id crosses the network, encoded as a single varint by the composite codec, which
 * reads and writes through the modeId accessor and canonical constructor. On receipt, the server
 * resolves the id to a mode and runs the store transfer for the sending player.
 */
package com.example.fsweep.network;

import com.example.fsweep.logic.StoreActionMode;
import com.example.fsweep.logic.StoreLogic;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client-to-server request to run the store action with the given mode id.
 */
public record StoreAllPayload(int modeId) implements CustomPacketPayload {
    public static final Type<StoreAllPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("fsweep", "store_all")
    );

    public static final StreamCodec<ByteBuf, StoreAllPayload> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.VAR_INT,
        StoreAllPayload::modeId,
        StoreAllPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handlePayload(StoreAllPayload payload, IPayloadContext context) {
        // The work is queued onto the main server thread, so inventory changes happen there and
        // not on the network thread; context.player() is the client that sent the request.
        context.enqueueWork(() -> StoreLogic.transferItems(context.player(), StoreActionMode.fromId(payload.modeId())));
    }
}
