// Stand-in for Tom's Simple Storage: the position a wireless terminal is bound to.
package com.tom.storagemod.components;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

public record WorldPos(BlockPos pos) {
    public BlockEntity getBlockEntity(ServerLevel level) {
        return level.getBlockEntity(pos);
    }
}
