// Stand-in for Minecraft: a text field that takes typed characters while focused.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";

    public EditBox(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        setFocused(true);
    }

    public void insertText(String text) {
        value += text;
    }

    public String getValue() {
        return value;
    }
}
