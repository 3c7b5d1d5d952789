// Stand-in for NeoForge: when a key mapping is active.
package net.neoforged.neoforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext {
    GUI;

    public boolean isActive() {
        return Minecraft.getInstance().screen != null;
    }
}
