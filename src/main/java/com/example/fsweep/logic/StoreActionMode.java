/*
 * Lists the store-all modes, each carrying a numeric id, a config string, translation keys for its
 * button, tooltip, name and message prefix, and the target ids it stores into. DEFAULT and CUSTOM
 * both hold the full fixed target list, and every other mode holds a single target; StoreLogic
 * replaces CUSTOM's list with the player's saved order. Modes can be looked up by numeric id or by
 * config id, and cycled in declaration order.
 */
package com.example.fsweep.logic;

import java.util.List;

public enum StoreActionMode {
    /**
     * The numeric ids do not follow declaration order (CUSTOM is 16, TOMS_STORAGE 17), so stored
     * ids must be decoded with fromId, never by ordinal.
     */
    DEFAULT(10, "default", "button.fsweep.store_all.default", "tooltip.fsweep.store_all.default", "mode.fsweep.default", "message.fsweep.prefix.default", fixedDefaultTargetIds()),
    CUSTOM(16, "custom", "button.fsweep.store_all.custom", "tooltip.fsweep.store_all.custom", "mode.fsweep.custom", "message.fsweep.prefix.custom", fixedDefaultTargetIds()),
    BEYOND_DIMENSIONS(11, "network", "button.fsweep.store_all.beyond", "tooltip.fsweep.store_all.beyond", "mode.fsweep.beyond", "message.fsweep.prefix.beyond", List.of("network")),
    RS2(12, "rs2", "button.fsweep.store_all.rs2", "tooltip.fsweep.store_all.rs2", "mode.fsweep.rs2", "message.fsweep.prefix.rs2", List.of("rs2")),
    AE2(13, "ae2", "button.fsweep.store_all.ae2", "tooltip.fsweep.store_all.ae2", "mode.fsweep.ae2", "message.fsweep.prefix.ae2", List.of("ae2")),
    TOMS_STORAGE(17, "toms", "button.fsweep.store_all.toms", "tooltip.fsweep.store_all.toms", "mode.fsweep.toms", "message.fsweep.prefix.toms", List.of("toms")),
    SOPHISTICATED_BACKPACK(14, "sb", "button.fsweep.store_all.sb", "tooltip.fsweep.store_all.sb", "mode.fsweep.sb", "message.fsweep.prefix.sb", List.of("sb")),
    CREATE_BACKPACK(15, "fxnt", "button.fsweep.store_all.fxnt", "tooltip.fsweep.store_all.fxnt", "mode.fsweep.fxnt", "message.fsweep.prefix.fxnt", List.of("fxnt"));

    private final int id;
    private final String configId;
    private final String buttonKey;
    private final String tooltipKey;
    private final String modeNameKey;
    private final String prefixKey;
    private final List<String> targetIds;

    StoreActionMode(int id, String configId, String buttonKey, String tooltipKey, String modeNameKey, String prefixKey, List<String> targetIds) {
        this.id = id;
        this.configId = configId;
        this.buttonKey = buttonKey;
        this.tooltipKey = tooltipKey;
        this.modeNameKey = modeNameKey;
        this.prefixKey = prefixKey;
        this.targetIds = targetIds;
    }

    public int id() {
        return id;
    }

    public String configId() {
        return configId;
    }

    public String buttonKey() {
        return buttonKey;
    }

    public String tooltipKey() {
        return tooltipKey;
    }

    public String modeNameKey() {
        return modeNameKey;
    }

    public String prefixKey() {
        return prefixKey;
    }

    public List<String> targetIds() {
        return targetIds;
    }

    /**
     * Gives the priority order shared by DEFAULT and CUSTOM, which CustomOrderManager also uses as
     * the tier placed after a player's own ids. Each call builds a new immutable list.
     */
    public static List<String> fixedDefaultTargetIds() {
        return List.of("network", "ae2", "rs2", "toms", "sb", "fxnt");
    }

    /**
     * Cycles through every constant, wrapping from CREATE_BACKPACK back to DEFAULT;
     * StoreModeResolver.nextVisibleMode cycles only the visible modes.
     */
    public StoreActionMode next() {
        StoreActionMode[] values = values();
        int nextIndex = (ordinal() + 1) % values.length;
        return values[nextIndex];
    }

    /**
     * An unknown id falls back to DEFAULT rather than null, e.g. fromId(99) returns DEFAULT.
     */
    public static StoreActionMode fromId(int id) {
        for (StoreActionMode mode : values()) {
            if (mode.id == id) {
                return mode;
            }
        }
        return DEFAULT;
    }

    /**
     * Case-insensitive, so "AE2" matches AE2. Unknown or null input returns null, unlike fromId.
     */
    public static StoreActionMode fromConfigId(String configId) {
        for (StoreActionMode mode : values()) {
            if (mode.configId.equalsIgnoreCase(configId)) {
                return mode;
            }
        }
        return null;
    }
}
