// Stand-in for Refined Storage 2: a network item as used by a player.
package com.refinedmods.refinedstorage.common.api.support.network.item;

import java.util.Optional;

import com.refinedmods.refinedstorage.api.network.Network;

public interface NetworkItemContext {
    Optional<Network> resolveNetwork();
}
