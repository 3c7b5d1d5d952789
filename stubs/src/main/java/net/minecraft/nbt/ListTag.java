// Stand-in for Minecraft: an NBT list.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    /**
     * A negative index throws here, unlike Minecraft's.
     */
    public String getString(int index) {
        return index < size() && get(index) instanceof StringTag tag ? tag.getAsString() : "";
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }
}
