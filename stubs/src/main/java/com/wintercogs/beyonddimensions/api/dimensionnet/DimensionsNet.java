// Stand-in for Beyond Dimensions: a dimension network shared by its member players.
package com.wintercogs.beyonddimensions.api.dimensionnet;

import java.util.ArrayList;
import java.util.List;

import com.wintercogs.beyonddimensions.api.storage.UnifiedStorage;
import net.minecraft.world.entity.player.Player;

public class DimensionsNet {
    private static final List<DimensionsNet> NETS = new ArrayList<>();

    private final List<Player> members = new ArrayList<>();
    private final UnifiedStorage storage = new UnifiedStorage();

    public DimensionsNet() {
        NETS.add(this);
    }

    public void addMember(Player player) {
        if (!members.contains(player)) {
            members.add(player);
        }
    }

    public static DimensionsNet getNetFromPlayer(Player player) {
        for (DimensionsNet net : NETS) {
            if (net.members.contains(player)) {
                return net;
            }
        }
        return null;
    }

    public UnifiedStorage getUnifiedStorage() {
        return storage;
    }
}
