// Stand-in for NeoForge: sends a payload through its registered codec to the other side's handler.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        deliver(payload, true, Minecraft.getInstance().player);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        deliver(payload, false, player);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(T payload, boolean toServer, Player receiver) {
        var registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.REGISTRATIONS.get(((CustomPacketPayload) payload).type().id());
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("No payload " + ((CustomPacketPayload) payload).type().id() + " registered to " + (toServer ? "server" : "client"));
        }
        // Unlike NeoForge, no connection is used: the payload is encoded, decoded and handled at
        // once.
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        registration.codec().encode(buffer, payload);
        T received = registration.codec().decode(buffer);
        registration.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public void enqueueWork(Runnable task) {
                task.run();
            }
        });
    }
}
