// Stand-in for Minecraft/NeoForge: a named key binding with its conflict context.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final String name;
    private final KeyConflictContext context;
    private final InputConstants.Key key;

    /**
     * Drops category, which Minecraft's KeyMapping keeps.
     */
    public KeyMapping(String name, KeyConflictContext context, InputConstants.Key key, String category) {
        this.name = name;
        this.context = context;
        this.key = key;
    }

    public boolean isActiveAndMatches(InputConstants.Key pressed) {
        return key.equals(pressed) && context.isActive();
    }

    public String getName() {
        return name;
    }

    public InputConstants.Key getKey() {
        return key;
    }
}
