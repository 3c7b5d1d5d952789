/*
 * Keeps a per-player order of store target ids in the player's persistent NBT, as a string list
 * under a "fsweep" compound. Reads and writes both go through normalizeOrder, which lowercases
 * ids, drops ids not registered in StoreTargetRegistry and removes duplicates. It then appends the
 * fixed default ids and then every other registered id, so the order it returns lists every
 * available target, even when nothing is stored.
 */
package com.example.fsweep.logic;

import com.example.fsweep.logic.target.StoreTargetRegistry;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.player.Player;

public final class CustomOrderManager {
    private static final String ROOT_TAG = "fsweep";
    private static final String CUSTOM_ORDER_TAG = "custom_order";

    private CustomOrderManager() {
    }

    /**
     * A null player, a missing compound or a missing list each yield only the default order built
     * by normalizeOrder; blank entries are skipped before normalizing.
     */
    public static List<String> getCustomOrder(Player player) {
        List<String> loaded = new ArrayList<>();
        if (player != null) {
            CompoundTag data = player.getPersistentData();
            if (data.contains(ROOT_TAG, Tag.TAG_COMPOUND)) {
                CompoundTag root = data.getCompound(ROOT_TAG);
                if (root.contains(CUSTOM_ORDER_TAG, Tag.TAG_LIST)) {
                    ListTag listTag = root.getList(CUSTOM_ORDER_TAG, Tag.TAG_STRING);
                    for (int i = 0; i < listTag.size(); i++) {
                        String targetId = listTag.getString(i);
                        if (!targetId.isBlank()) {
                            loaded.add(targetId.toLowerCase(Locale.ROOT));
                        }
                    }
                }
            }
        }
        return normalizeOrder(loaded);
    }

    /**
     * The player must not be null. Only the normalized order is written, so unknown ids and
     * duplicates never reach NBT. Putting root back attaches it in case getCompound returned a new
     * compound because none was stored.
     */
    public static List<String> setCustomOrder(Player player, List<String> requestedOrder) {
        List<String> normalized = normalizeOrder(requestedOrder);
        CompoundTag data = player.getPersistentData();
        CompoundTag root = data.getCompound(ROOT_TAG);
        ListTag listTag = new ListTag();
        for (String targetId : normalized) {
            listTag.add(StringTag.valueOf(targetId));
        }
        root.put(CUSTOM_ORDER_TAG, listTag);
        data.put(ROOT_TAG, root);
        return normalized;
    }

    /**
     * Removes only the custom_order entry and drops the fsweep compound only once it is empty. The
     * returned list is the default order that getCustomOrder now yields.
     */
    public static List<String> resetCustomOrder(Player player) {
        CompoundTag data = player.getPersistentData();
        if (data.contains(ROOT_TAG, Tag.TAG_COMPOUND)) {
            CompoundTag root = data.getCompound(ROOT_TAG);
            root.remove(CUSTOM_ORDER_TAG);
            if (root.isEmpty()) {
                data.remove(ROOT_TAG);
            } else {
                data.put(ROOT_TAG, root);
            }
        }
        return getCustomOrder(player);
    }

    /**
     * Example: with registry ids [network, ae2, sb], the request [SB, foo, sb] gives sb (foo is
     * dropped and the repeat ignored), then network and ae2 from the fixed defaults, so the result
     * is [sb, network, ae2]; the list is immutable.
     */
    private static List<String> normalizeOrder(List<String> requestedOrder) {
        List<String> available = StoreTargetRegistry.getTargetIds();
        Set<String> availableIds = new LinkedHashSet<>(available);
        LinkedHashSet<String> result = new LinkedHashSet<>();

        for (String targetId : requestedOrder) {
            String normalizedId = targetId.toLowerCase(Locale.ROOT);
            if (availableIds.contains(normalizedId)) {
                result.add(normalizedId);
            }
        }

        for (String targetId : StoreActionMode.fixedDefaultTargetIds()) {
            if (availableIds.contains(targetId)) {
                result.add(targetId);
            }
        }

        for (String targetId : available) {
            result.add(targetId);
        }
        return List.copyOf(result);
    }
}
