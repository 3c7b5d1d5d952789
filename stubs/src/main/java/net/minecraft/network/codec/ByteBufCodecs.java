// Stand-in for Minecraft: the var-int codec.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(ByteBuf buffer) {
            return FriendlyByteBuf.readVarInt(buffer);
        }

        @Override
        public void encode(ByteBuf buffer, Integer value) {
            FriendlyByteBuf.writeVarInt(buffer, value);
        }
    };
}
