/*
 * Hands an item stack to the storage network behind a grid item the player carries, reaching the
 * storage mod's API only by reflection, so no class of that mod is needed at compile time.
 * ensureInitialized looks up every class, method, constructor and the EXECUTE action by name once
 * and caches them in static fields. Each public method calls it first, and when the bridge is
 * unavailable it answers false or returns the stack untouched. findGridStacks lists candidate grid
 * stacks in priority order; resolveNetwork builds a context for each one and resolves its network,
 * which tryInsertIntoNetwork then offers the stack to.
 */
package com.example.fsweep.compat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class RS2NetworkBridge {
    private static final String WIRELESS_GRID_ITEM_CLASS_NAME = "com.refinedmods.refinedstorage.common.grid.WirelessGridItem";
    private static final String API_CLASS_NAME = "com.refinedmods.refinedstorage.common.api.RefinedStorageApi";
    private static final String NETWORK_ITEM_HELPER_CLASS_NAME =
            "com.refinedmods.refinedstorage.common.api.support.network.item.NetworkItemHelper";
    private static final String NETWORK_ITEM_CONTEXT_CLASS_NAME =
            "com.refinedmods.refinedstorage.common.api.support.network.item.NetworkItemContext";
    private static final String SLOT_REFERENCE_CLASS_NAME =
            "com.refinedmods.refinedstorage.common.api.support.slotreference.SlotReference";
    private static final String NETWORK_CLASS_NAME = "com.refinedmods.refinedstorage.api.network.Network";
    private static final String STORAGE_COMPONENT_CLASS_NAME =
            "com.refinedmods.refinedstorage.api.network.storage.StorageNetworkComponent";
    private static final String RESOURCE_KEY_CLASS_NAME = "com.refinedmods.refinedstorage.api.resource.ResourceKey";
    private static final String ITEM_RESOURCE_CLASS_NAME = "com.refinedmods.refinedstorage.common.support.resource.ItemResource";
    private static final String ACTION_CLASS_NAME = "com.refinedmods.refinedstorage.api.core.Action";
    private static final String ACTOR_CLASS_NAME = "com.refinedmods.refinedstorage.api.storage.Actor";
    private static final String PLAYER_ACTOR_CLASS_NAME = "com.refinedmods.refinedstorage.common.api.storage.PlayerActor";

    /**
     * available turns true only when every lookup in ensureInitialized succeeds; until then each
     * public method answers false or returns the stack as given.
     */
    private static boolean initialized = false;
    private static boolean available = false;

    private static Class<?> wirelessGridItemClass;
    private static Class<?> storageComponentClass;
    private static Object networkItemHelper;
    private static Method createContextMethod;
    private static Method resolveNetworkMethod;
    private static Method getComponentMethod;
    private static Method storageInsertMethod;
    private static Method itemResourceOfMethod;
    private static Constructor<?> playerActorCtor;
    private static Object actionExecute;

    private RS2NetworkBridge() {
    }

    private static void ensureInitialized() {
        if (initialized) {
            return;
        }
        // Set before the lookups, so a lookup that throws is not retried on later calls and the
        // bridge stays unavailable.
        initialized = true;

        try {
            wirelessGridItemClass = Class.forName(WIRELESS_GRID_ITEM_CLASS_NAME);
            storageComponentClass = Class.forName(STORAGE_COMPONENT_CLASS_NAME);

            Class<?> apiClass = Class.forName(API_CLASS_NAME);
            Class<?> networkItemHelperClass = Class.forName(NETWORK_ITEM_HELPER_CLASS_NAME);
            Class<?> networkItemContextClass = Class.forName(NETWORK_ITEM_CONTEXT_CLASS_NAME);
            Class<?> slotReferenceClass = Class.forName(SLOT_REFERENCE_CLASS_NAME);
            Class<?> networkClass = Class.forName(NETWORK_CLASS_NAME);
            Class<?> resourceKeyClass = Class.forName(RESOURCE_KEY_CLASS_NAME);
            Class<?> itemResourceClass = Class.forName(ITEM_RESOURCE_CLASS_NAME);
            Class<?> actionClass = Class.forName(ACTION_CLASS_NAME);
            Class<?> actorClass = Class.forName(ACTOR_CLASS_NAME);
            Class<?> playerActorClass = Class.forName(PLAYER_ACTOR_CLASS_NAME);

            // INSTANCE is a static field, so it is read with a null receiver.
            Object api = apiClass.getField("INSTANCE").get(null);
            networkItemHelper = apiClass.getMethod("getNetworkItemHelper").invoke(api);
            // The third parameter type must match the slot reference class; resolveNetwork passes
            // null for it.
            createContextMethod = networkItemHelperClass.getMethod(
                    "createContext", ItemStack.class, ServerPlayer.class, slotReferenceClass);
            resolveNetworkMethod = networkItemContextClass.getMethod("resolveNetwork");
            getComponentMethod = networkClass.getMethod("getComponent", Class.class);
            storageInsertMethod = storageComponentClass.getMethod(
                    "insert", resourceKeyClass, long.class, actionClass, actorClass);
            itemResourceOfMethod = itemResourceClass.getMethod("ofItemStack", ItemStack.class);
            playerActorCtor = playerActorClass.getConstructor(Player.class);

            // asSubclass throws if the action class is not an enum, and valueOf throws if it lacks
            // EXECUTE; the RuntimeException catch below then leaves the bridge unavailable.
            @SuppressWarnings({"unchecked", "rawtypes"})
            Object executeValue = Enum.valueOf((Class<? extends Enum>) actionClass.asSubclass(Enum.class), "EXECUTE");
            actionExecute = executeValue;

            available = networkItemHelper != null && actionExecute != null;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            available = false;
        }
    }

    public static boolean isApiAvailable() {
        ensureInitialized();
        return available;
    }

    /**
     * True as soon as a grid stack is found, even if its network does not resolve, and without
     * needing a ServerPlayer.
     */
    public static boolean hasAnyPortableTerminal(Player player) {
        ensureInitialized();
        return available && !findGridStacks(player).isEmpty();
    }

    /**
     * Returns true when a wireless grid in a Curios slot or in the inventory resolves a network.
     */
    public static boolean hasAnyUsableNetwork(Player player) {
        ensureInitialized();
        // createContext takes a ServerPlayer, so a client-side Player always yields false.
        if (!available || !(player instanceof ServerPlayer serverPlayer)) {
            return false;
        }

        for (ItemStack gridStack : findGridStacks(player)) {
            if (resolveNetwork(serverPlayer, gridStack) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns what no network took; remaining is toInsert itself, shrunk in place. Example: with
     * 64 items, the first network takes 40, leaving 24; the second reports 30, which is clamped to
     * 24, so the count hits 0. The next pass then returns EMPTY, or, if that was the last grid,
     * the zero-count stack is returned, which isEmpty treats as empty.
     */
    public static ItemStack insertIntoNetworkFromPortableTerminals(Player player, ItemStack toInsert) {
        ensureInitialized();
        if (!available || toInsert.isEmpty() || !(player instanceof ServerPlayer serverPlayer)) {
            return toInsert;
        }

        ItemStack remaining = toInsert;
        for (ItemStack gridStack : findGridStacks(player)) {
            if (remaining.isEmpty()) {
                return ItemStack.EMPTY;
            }

            Object network = resolveNetwork(serverPlayer, gridStack);
            if (network == null) {
                continue;
            }

            // Clamping the reported amount to the count offered keeps shrink from going negative
            // and keeps the int cast below in range.
            int before = remaining.getCount();
            long inserted = tryInsertIntoNetwork(serverPlayer, network, remaining);
            if (inserted <= 0L) {
                continue;
            }
            if (inserted > before) {
                inserted = before;
            }
            remaining.shrink((int) inserted);
        }
        return remaining;
    }

    /**
     * Gives null when the context is null, when resolveNetwork returns an empty Optional or a
     * non-Optional, or when any call throws.
     */
    private static Object resolveNetwork(ServerPlayer player, ItemStack gridStack) {
        try {
            Object context = createContextMethod.invoke(networkItemHelper, gridStack, player, null);
            if (context == null) {
                return null;
            }
            Object value = resolveNetworkMethod.invoke(context);
            return value instanceof Optional<?> network ? network.orElse(null) : null;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Returns how many items the storage component accepted; no component, a non-Number result or
     * a throw gives 0, and a negative result is floored to 0.
     */
    private static long tryInsertIntoNetwork(ServerPlayer player, Object network, ItemStack toInsert) {
        try {
            Object storage = getComponentMethod.invoke(network, storageComponentClass);
            if (storage == null) {
                return 0L;
            }

            // ofItemStack is static, hence the null receiver; each insert gets a fresh PlayerActor
            // for this player.
            Object resource = itemResourceOfMethod.invoke(null, toInsert);
            Object actor = playerActorCtor.newInstance(player);
            Object result = storageInsertMethod.invoke(storage, resource, (long) toInsert.getCount(), actionExecute, actor);
            return result instanceof Number number ? Math.max(0L, number.longValue()) : 0L;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return 0L;
        }
    }

    /**
     * The list order sets which network is tried first: matching CuriosInventoryBridge slots, then
     * the selected slot, then the other slots up to getContainerSize. With slot 5 selected and
     * grids in slots 2 and 5, the inventory part is [5, 2], and slot 5 is not added twice.
     */
    private static List<ItemStack> findGridStacks(Player player) {
        List<ItemStack> stacks = new ArrayList<>();
        for (CuriosInventoryBridge.CurioSlotRef curioSlot : CuriosInventoryBridge.getMatchingSlots(player, RS2NetworkBridge::isWirelessGrid)) {
            stacks.add(curioSlot.getStack());
        }

        Inventory inv = player.getInventory();
        int size = inv.getContainerSize();
        int selected = inv.selected;
        if (selected >= 0 && selected < size && isWirelessGrid(inv.getItem(selected))) {
            stacks.add(inv.getItem(selected));
        }
        for (int slot = 0; slot < size; slot++) {
            if (slot != selected && isWirelessGrid(inv.getItem(slot))) {
                stacks.add(inv.getItem(slot));
            }
        }
        return stacks;
    }

    private static boolean isWirelessGrid(ItemStack stack) {
        // isInstance also accepts subclasses; the null check covers a failed class lookup.
        return !stack.isEmpty() && wirelessGridItemClass != null && wirelessGridItemClass.isInstance(stack.getItem());
    }
}
