// Stand-in for Minecraft: the client, with its open screen and player.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    private final SoundManager soundManager = new SoundManager();
    public Screen screen;
    public Player player;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /** Opens the screen at the scaled size of a 854x480 window and posts its Init.Post event. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(427, 240);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(screen));
        }
    }
}
