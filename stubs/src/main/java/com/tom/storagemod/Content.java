// Stand-in for Tom's Simple Storage: the mod's registered content.
package com.tom.storagemod;

import com.tom.storagemod.components.WorldPos;
import com.tom.storagemod.platform.GameObject;
import net.minecraft.core.component.DataComponentType;

public final class Content {
    public static final GameObject<DataComponentType<WorldPos>> boundPosComponent =
            new GameObject<>(new DataComponentType<>("toms_storage:bound_pos"));

    private Content() {
    }
}
