// Stand-in for Minecraft: text colours (the stand-in renders no colour).
package net.minecraft;

public enum ChatFormatting {
    AQUA, GOLD, GRAY, GREEN, RED, YELLOW
}
