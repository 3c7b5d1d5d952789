// Stand-in for Refined Storage 2: a kind of resource a network can store.
package com.refinedmods.refinedstorage.api.resource;

public interface ResourceKey {
}
