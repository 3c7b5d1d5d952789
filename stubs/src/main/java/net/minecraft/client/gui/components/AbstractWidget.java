// Stand-in for Minecraft: a widget with bounds, message, tooltip and focus (rendering is not rebuilt).
package net.minecraft.client.gui.components;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    /**
     * Bounds are final here; Minecraft's widget can be moved and resized through setters.
     */
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    public boolean active = true;
    public boolean visible = true;
    private boolean focused;
    private Component message;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return active && visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** A left click on the widget clicks it. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Minecraft also plays the down sound before onClick; this stub plays none.
        if (button == 0 && isMouseOver(mouseX, mouseY)) {
            onClick(mouseX, mouseY);
            return true;
        }
        return false;
    }

    public void onClick(double mouseX, double mouseY) {
    }

    /**
     * Empty here, where Minecraft plays the click sound.
     */
    public void playDownSound(SoundManager soundManager) {
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public Tooltip getTooltip() {
        return tooltip;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
