// Stand-in for Minecraft: sound is not rebuilt.
package net.minecraft.client.sounds;

public class SoundManager {
}
