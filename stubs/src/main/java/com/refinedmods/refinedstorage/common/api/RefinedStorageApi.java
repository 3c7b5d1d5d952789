// Stand-in for Refined Storage 2: the mod's API entry point.
package com.refinedmods.refinedstorage.common.api;

import java.util.Optional;

import com.refinedmods.refinedstorage.common.api.support.network.item.NetworkItemHelper;
import com.refinedmods.refinedstorage.common.grid.WirelessGridItem;

public interface RefinedStorageApi {
    RefinedStorageApi INSTANCE = () -> (stack, player, slotReference) ->
            () -> Optional.ofNullable(stack.get(WirelessGridItem.NETWORK));

    NetworkItemHelper getNetworkItemHelper();
}
