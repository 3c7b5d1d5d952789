// Stand-in for Refined Storage 2: who performs a storage operation.
package com.refinedmods.refinedstorage.api.storage;

public interface Actor {
}
