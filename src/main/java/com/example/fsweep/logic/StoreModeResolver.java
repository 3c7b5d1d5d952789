/*
 * Cleans a list of visible modes, then keeps or cycles the current mode within it. Each list it
 * returns follows enum declaration order and is never empty, because a null, empty or all-null
 * list falls back to all modes.
 */
package com.example.fsweep.logic;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class StoreModeResolver {
    private StoreModeResolver() {
    }

    public static List<StoreActionMode> allModes() {
        return List.of(StoreActionMode.values());
    }

    /**
     * Drops nulls and duplicates and discards the caller's order: [AE2, DEFAULT, AE2] gives
     * [DEFAULT, AE2].
     */
    public static List<StoreActionMode> normalizeVisibleModes(List<StoreActionMode> modes) {
        Set<StoreActionMode> result = new LinkedHashSet<>();
        if (modes != null) {
            for (StoreActionMode mode : modes) {
                if (mode != null) {
                    result.add(mode);
                }
            }
        }
        if (result.isEmpty()) {
            result.addAll(allModes());
        }

        List<StoreActionMode> ordered = new ArrayList<>();
        for (StoreActionMode mode : allModes()) {
            if (result.contains(mode)) {
                ordered.add(mode);
            }
        }
        return List.copyOf(ordered);
    }

    /**
     * Keeps the preferred mode only if it is visible; otherwise returns the first visible mode.
     */
    public static StoreActionMode normalizeMode(StoreActionMode preferredMode, List<StoreActionMode> visibleModes) {
        List<StoreActionMode> normalizedModes = normalizeVisibleModes(visibleModes);
        if (preferredMode != null && normalizedModes.contains(preferredMode)) {
            return preferredMode;
        }
        return normalizedModes.get(0);
    }

    /**
     * Example: with [DEFAULT, AE2] visible and current AE2 at index 1, (1+1)%2 gives index 0, so
     * DEFAULT. A hidden current mode is first replaced by the first visible mode, so the result is
     * the one after that.
     */
    public static StoreActionMode nextVisibleMode(StoreActionMode currentMode, List<StoreActionMode> visibleModes) {
        List<StoreActionMode> normalizedModes = normalizeVisibleModes(visibleModes);
        StoreActionMode normalizedMode = normalizeMode(currentMode, normalizedModes);
        int currentIndex = normalizedModes.indexOf(normalizedMode);
        int nextIndex = (currentIndex + 1) % normalizedModes.size();
        return normalizedModes.get(nextIndex);
    }
}
