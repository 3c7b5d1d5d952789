// Stand-in for Refined Storage 2: where a network item sits.
package com.refinedmods.refinedstorage.common.api.support.slotreference;

public interface SlotReference {
}
