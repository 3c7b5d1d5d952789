/*
 * Carries the server's list of enabled store modes to the client as integer ids. The server builds
 * it from mode objects through fromModes, and the codec writes a varint count followed by one
 * varint per id. On arrival, the client maps each id back to a mode on the game thread and passes
 * the list to ClientHandler.applyVisibleModes.
 */
package com.example.fsweep.network;

import com.example.fsweep.client.ClientHandler;
import com.example.fsweep.logic.StoreActionMode;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record EnabledModesPayload(List<Integer> modeIds) implements CustomPacketPayload {
    public static final Type<EnabledModesPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fsweep", "enabled_modes"));

    public static final StreamCodec<FriendlyByteBuf, EnabledModesPayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public EnabledModesPayload decode(FriendlyByteBuf buffer) {
                    // The count prefix must be read before the ids, mirroring encode; for example,
                    // ids [2, 5] travel as varints 2, 2, 5.
                    int size = buffer.readVarInt();
                    List<Integer> modeIds = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        modeIds.add(buffer.readVarInt());
                    }
                    // List.copyOf stores an unmodifiable list in the record, so later changes to
                    // the working list cannot reach it.
                    return new EnabledModesPayload(List.copyOf(modeIds));
                }

                @Override
                public void encode(FriendlyByteBuf buffer, EnabledModesPayload payload) {
                    // The size goes first so decode knows how many ids follow.
                    buffer.writeVarInt(payload.modeIds.size());
                    for (int modeId : payload.modeIds) {
                        buffer.writeVarInt(modeId);
                    }
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static EnabledModesPayload fromModes(List<StoreActionMode> modes) {
        List<Integer> ids = new ArrayList<>();
        for (StoreActionMode mode : modes) {
            ids.add(mode.id());
        }
        // The mode order from the config is kept in the id list, and decode rebuilds the same
        // order.
        return new EnabledModesPayload(List.copyOf(ids));
    }

    public static void handlePayload(EnabledModesPayload payload, IPayloadContext context) {
        // The mode conversion and the client update are queued to run on the main thread rather
        // than the network thread that received the packet.
        context.enqueueWork(() -> {
            List<StoreActionMode> modes = new ArrayList<>();
            for (int modeId : payload.modeIds) {
                modes.add(StoreActionMode.fromId(modeId));
            }
            ClientHandler.applyVisibleModes(modes);
        });
    }
}
