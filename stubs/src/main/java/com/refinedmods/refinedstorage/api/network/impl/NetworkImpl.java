// Stand-in for Refined Storage 2: a network whose only component is its storage.
package com.refinedmods.refinedstorage.api.network.impl;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.network.Network;
import com.refinedmods.refinedstorage.api.network.storage.StorageNetworkComponent;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.api.storage.Actor;
import com.refinedmods.refinedstorage.common.support.resource.ItemResource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class NetworkImpl extends SimpleContainer implements Network, StorageNetworkComponent {
    public NetworkImpl() {
        super(3);
    }

    @Override
    public <T> T getComponent(Class<T> componentType) {
        return componentType.isInstance(this) ? componentType.cast(this) : null;
    }

    @Override
    public long insert(ResourceKey resource, long amount, Action action, Actor actor) {
        // This stub stores only item resources and returns 0 for any other key, while Refined
        // Storage's network storage also takes fluids.
        if (!(resource instanceof ItemResource itemResource)) {
            return 0;
        }
        ItemStack stack = new ItemStack(itemResource.item(), (int) Math.min(amount, Integer.MAX_VALUE));
        SimpleContainer target = action == Action.EXECUTE ? this : copy();
        return stack.getCount() - target.addItem(stack).getCount();
    }

    private SimpleContainer copy() {
        SimpleContainer copy = new SimpleContainer(getContainerSize());
        for (int i = 0; i < getContainerSize(); i++) {
            copy.setItem(i, getItem(i).copy());
        }
        return copy;
    }
}
