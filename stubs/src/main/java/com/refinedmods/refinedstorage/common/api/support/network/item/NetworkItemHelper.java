// Stand-in for Refined Storage 2: gives network items their context.
package com.refinedmods.refinedstorage.common.api.support.network.item;

import com.refinedmods.refinedstorage.common.api.support.slotreference.SlotReference;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public interface NetworkItemHelper {
    NetworkItemContext createContext(ItemStack stack, ServerPlayer player, SlotReference slotReference);
}
