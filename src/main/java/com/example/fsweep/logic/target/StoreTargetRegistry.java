/*
 * Keeps a process-wide map from target id to store target, filled with six built-in targets when
 * the class loads, with more possible through register. Ids must be non-blank and unique. The
 * public methods synchronize on the class, so registration and lookup from different threads see
 * one consistent map.
 */
package com.example.fsweep.logic.target;

import com.example.fsweep.logic.target.impl.AE2NetworkTarget;
import com.example.fsweep.logic.target.impl.BeyondDimensionsNetworkTarget;
import com.example.fsweep.logic.target.impl.FxntBackpackTarget;
import com.example.fsweep.logic.target.impl.RS2NetworkTarget;
import com.example.fsweep.logic.target.impl.SophisticatedBackpackTarget;
import com.example.fsweep.logic.target.impl.TomsStorageTarget;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StoreTargetRegistry {
    /**
     * Insertion order is kept, so ids list as network, ae2, rs2, toms, sb, fxnt, then any added
     * through register in call order.
     */
    private static final Map<String, StoreTarget> TARGETS_BY_ID = new LinkedHashMap<>();

    static {
        // These run during class initialisation without the lock; a throw here would fail loading
        // of the whole registry class.
        registerInternal(new BeyondDimensionsNetworkTarget());
        registerInternal(new AE2NetworkTarget());
        registerInternal(new RS2NetworkTarget());
        registerInternal(new TomsStorageTarget());
        registerInternal(new SophisticatedBackpackTarget());
        registerInternal(new FxntBackpackTarget());
    }

    private StoreTargetRegistry() {
    }

    public static synchronized void register(StoreTarget target) {
        registerInternal(target);
    }

    /**
     * Returns an unmodifiable snapshot, so later registrations do not change a list already handed
     * out.
     */
    public static synchronized List<String> getTargetIds() {
        return List.copyOf(TARGETS_BY_ID.keySet());
    }

    /**
     * Returns null for an unknown id, including null itself, since a null key is never stored.
     */
    public static synchronized StoreTarget getTarget(String targetId) {
        return TARGETS_BY_ID.get(targetId);
    }

    /**
     * Calls id() once and validates that value, so the key stored is exactly the one checked. Both
     * failures throw before put, leaving the map unchanged.
     */
    private static void registerInternal(StoreTarget target) {
        String targetId = target.id();
        if (targetId == null || targetId.isBlank()) {
            throw new IllegalArgumentException("StoreTarget id must not be blank.");
        }
        if (TARGETS_BY_ID.containsKey(targetId)) {
            throw new IllegalArgumentException("Duplicate StoreTarget id: " + targetId);
        }
        TARGETS_BY_ID.put(targetId, target);
    }
}
