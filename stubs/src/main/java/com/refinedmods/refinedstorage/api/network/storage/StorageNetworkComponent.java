// Stand-in for Refined Storage 2: a network's storage.
package com.refinedmods.refinedstorage.api.network.storage;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.api.storage.Actor;

public interface StorageNetworkComponent {
    long insert(ResourceKey resource, long amount, Action action, Actor actor);
}
