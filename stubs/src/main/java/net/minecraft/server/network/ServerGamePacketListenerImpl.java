// Stand-in for Minecraft: a player's connection; the packet reaches the player's screen at once.
package net.minecraft.server.network;

import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(ClientboundSetActionBarTextPacket packet) {
        player.displayClientMessage(packet.text(), true);
    }
}
