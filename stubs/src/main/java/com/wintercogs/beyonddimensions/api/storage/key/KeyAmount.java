// Stand-in for Beyond Dimensions: a key with an amount.
package com.wintercogs.beyonddimensions.api.storage.key;

import com.wintercogs.beyonddimensions.api.storage.key.impl.ItemStackKey;

public record KeyAmount(ItemStackKey key, long amount) {
}
