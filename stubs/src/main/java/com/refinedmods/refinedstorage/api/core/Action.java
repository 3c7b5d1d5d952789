// Stand-in for Refined Storage 2: whether an operation really happens or is only tried.
package com.refinedmods.refinedstorage.api.core;

public enum Action {
    SIMULATE,
    EXECUTE
}
