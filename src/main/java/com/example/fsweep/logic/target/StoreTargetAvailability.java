/*
 * An immutable result of a store target's readiness check. Available results carry an optional
 * context object and no message or colour. Unavailable results carry a message key and colour and
 * no context. Instances come only from the static factories.
 */
package com.example.fsweep.logic.target;

import net.minecraft.ChatFormatting;

public final class StoreTargetAvailability {
    /**
     * A shared instance for every context-free success, so available() and available(null) never
     * allocate.
     */
    private static final StoreTargetAvailability AVAILABLE_NO_CONTEXT = new StoreTargetAvailability(true, null, null, null);

    private final boolean available;
    private final String unavailableMessageKey;
    private final Object context;
    private final ChatFormatting unavailableColor;

    private StoreTargetAvailability(
            boolean available,
            String unavailableMessageKey,
            Object context,
            ChatFormatting unavailableColor
    ) {
        this.available = available;
        this.unavailableMessageKey = unavailableMessageKey;
        this.context = context;
        this.unavailableColor = unavailableColor;
    }

    public static StoreTargetAvailability available() {
        return AVAILABLE_NO_CONTEXT;
    }

    /**
     * A null context folds into the shared instance, so callers always see context() as null
     * either way.
     */
    public static StoreTargetAvailability available(Object context) {
        if (context == null) {
            return AVAILABLE_NO_CONTEXT;
        }
        return new StoreTargetAvailability(true, null, context, null);
    }

    /**
     * Defaults to yellow; for example unavailable("k") equals unavailable("k",
     * ChatFormatting.YELLOW) in every field.
     */
    public static StoreTargetAvailability unavailable(String messageKey) {
        return unavailable(messageKey, ChatFormatting.YELLOW);
    }

    public static StoreTargetAvailability unavailable(String messageKey, ChatFormatting color) {
        return new StoreTargetAvailability(false, messageKey, null, color);
    }

    public boolean isAvailable() {
        return available;
    }

    public String unavailableMessageKey() {
        return unavailableMessageKey;
    }

    /**
     * Null for every unavailable result and for context-free successes; targets that need it must
     * handle null.
     */
    public Object context() {
        return context;
    }

    public ChatFormatting unavailableColor() {
        return unavailableColor;
    }
}
