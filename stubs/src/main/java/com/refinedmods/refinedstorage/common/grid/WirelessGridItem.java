// Stand-in for Refined Storage 2: the wireless grid item, bound to a network by a component.
package com.refinedmods.refinedstorage.common.grid;

import com.refinedmods.refinedstorage.api.network.Network;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;

public class WirelessGridItem extends Item {
    public static final DataComponentType<Network> NETWORK = new DataComponentType<>("refinedstorage:network");

    public WirelessGridItem(String id) {
        super(id, 1);
    }
}
