// Stand-in for Refined Storage 2: a network made of components.
package com.refinedmods.refinedstorage.api.network;

public interface Network {
    <T> T getComponent(Class<T> componentType);
}
