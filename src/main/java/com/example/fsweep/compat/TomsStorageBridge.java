/*
 * Lets the mod push item stacks into a storage network through portable wireless terminal items,
 * reaching the storage mod's classes only by reflection, so nothing links against them at compile
 * time. The first call to any public method resolves every needed class, method and component type
 * and caches them in static fields. If any lookup fails, the bridge stays unavailable and each
 * public method returns its neutral result. Terminals are searched in a fixed order: slots from
 * CuriosInventoryBridge, then the player inventory with the selected slot first, then the storage
 * mod's findItem helper as a last resort. A terminal counts only if its bound position resolves to
 * a terminal block entity that accepts the player.
 */
package com.example.fsweep.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class TomsStorageBridge {
    private static final String ADV_WIRELESS_TERMINAL_ITEM_CLASS_NAME =
            "com.tom.storagemod.item.AdvWirelessTerminalItem";
    private static final String CONTENT_CLASS_NAME = "com.tom.storagemod.Content";
    private static final String STORAGE_TERMINAL_BLOCK_ENTITY_CLASS_NAME =
            "com.tom.storagemod.block.entity.StorageTerminalBlockEntity";
    private static final String PLAYER_INV_UTIL_CLASS_NAME =
            "com.tom.storagemod.util.PlayerInvUtil";
    private static final String DATA_COMPONENT_TYPE_CLASS_NAME =
            "net.minecraft.core.component.DataComponentType";
    private static final String WORLD_POS_CLASS_NAME = "com.tom.storagemod.components.WorldPos";

    private static boolean initialized = false;
    private static boolean available = false;

    private static Class<?> advWirelessTerminalItemClass;
    private static Class<?> storageTerminalBlockEntityClass;

    private static Method itemStackGetComponentMethod;
    private static Method worldPosGetBlockEntityMethod;
    private static Method storageTerminalCanInteractMethod;
    private static Method storageTerminalPushStackMethod;
    private static Method playerInvFindItemMethod;

    private static Object boundPosComponentType;

    private TomsStorageBridge() {
    }

    /**
     * Runs the lookups at most once. initialized is set before the try, so a failed lookup is not
     * retried and available stays false. Any missing class, field or method throws into the catch,
     * so availability also depends on findItem resolving.
     */
    private static void ensureInitialized() {
        if (initialized) {
            return;
        }
        initialized = true;
        try {
            advWirelessTerminalItemClass = Class.forName(ADV_WIRELESS_TERMINAL_ITEM_CLASS_NAME);
            storageTerminalBlockEntityClass = Class.forName(STORAGE_TERMINAL_BLOCK_ENTITY_CLASS_NAME);

            Class<?> contentClass = Class.forName(CONTENT_CLASS_NAME);
            Class<?> dataComponentTypeClass = Class.forName(DATA_COMPONENT_TYPE_CLASS_NAME);
            Class<?> worldPosClass = Class.forName(WORLD_POS_CLASS_NAME);
            Class<?> playerInvUtilClass = Class.forName(PLAYER_INV_UTIL_CLASS_NAME);

            // boundPosComponent holds a wrapper object whose no-argument get() returns the real
            // component type, which is later passed to ItemStack.get. A null wrapper throws
            // NullPointerException, which the catch treats as unavailable.
            Field boundPosField = contentClass.getField("boundPosComponent");
            Object gameObject = boundPosField.get(null);
            Method gameObjectGetMethod = gameObject.getClass().getMethod("get");
            boundPosComponentType = gameObjectGetMethod.invoke(gameObject);

            // ItemStack.get is looked up with the component type class as its parameter, so the
            // bound position can be read without compiling against that class.
            itemStackGetComponentMethod = ItemStack.class.getMethod("get", dataComponentTypeClass);
            worldPosGetBlockEntityMethod = worldPosClass.getMethod("getBlockEntity", ServerLevel.class);

            storageTerminalCanInteractMethod = storageTerminalBlockEntityClass.getMethod(
                    "canInteractWith", Player.class, boolean.class);
            storageTerminalPushStackMethod = storageTerminalBlockEntityClass.getMethod(
                    "pushStack", ItemStack.class);

            playerInvFindItemMethod = playerInvUtilClass.getMethod(
                    "findItem", Player.class, Predicate.class, Object.class, Function.class);
            available = advWirelessTerminalItemClass != null
                    && storageTerminalBlockEntityClass != null
                    && boundPosComponentType != null
                    && itemStackGetComponentMethod != null
                    && worldPosGetBlockEntityMethod != null
                    && storageTerminalCanInteractMethod != null
                    && storageTerminalPushStackMethod != null;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            available = false;
        }
    }

    public static boolean isApiAvailable() {
        ensureInitialized();
        return available;
    }

    /**
     * Checks only that a terminal item is present, not that it is bound or reachable.
     * hasAnyUsableNetwork makes that stronger check.
     */
    public static boolean hasAnyPortableTerminal(Player player) {
        ensureInitialized();
        if (!available) {
            return false;
        }

        // The body returns on the first element, so this loop only tests whether any matching slot
        // exists.
        for (CuriosInventoryBridge.CurioSlotRef ignored
                : CuriosInventoryBridge.getMatchingSlots(player, TomsStorageBridge::isUsableTerminalItem)) {
            return true;
        }

        Inventory inv = player.getInventory();
        for (int slot : getSlotIterationOrder(inv)) {
            ItemStack stack = inv.getItem(slot);
            if (isUsableTerminalItem(stack)) {
                return true;
            }
        }
        return isUsableTerminalItem(findAnyTerminalViaTomPlayerUtil(player));
    }

    /**
     * Returns true as soon as a terminal resolves to a block entity that lets this player
     * interact. It uses the same search order as insertion. A ServerPlayer is required because the
     * position is resolved in its server level.
     */
    public static boolean hasAnyUsableNetwork(Player player) {
        ensureInitialized();
        if (!available || !(player instanceof ServerPlayer serverPlayer)) {
            return false;
        }

        for (CuriosInventoryBridge.CurioSlotRef curioSlot
                : CuriosInventoryBridge.getMatchingSlots(player, TomsStorageBridge::isUsableTerminalItem)) {
            ItemStack terminalStack = curioSlot.getStack();
            if (!isUsableTerminalItem(terminalStack)) {
                continue;
            }
            Object terminal = resolveBoundTerminal(serverPlayer, terminalStack);
            if (terminal != null && canInteractWithTerminal(terminal, serverPlayer)) {
                return true;
            }
        }

        Inventory inv = player.getInventory();
        for (int slot : getSlotIterationOrder(inv)) {
            ItemStack terminalStack = inv.getItem(slot);
            if (!isUsableTerminalItem(terminalStack)) {
                continue;
            }

            Object terminal = resolveBoundTerminal(serverPlayer, terminalStack);
            if (terminal != null && canInteractWithTerminal(terminal, serverPlayer)) {
                return true;
            }
        }

        ItemStack fallbackTerminal = findAnyTerminalViaTomPlayerUtil(player);
        if (!isUsableTerminalItem(fallbackTerminal)) {
            return false;
        }
        Object fallbackTarget = resolveBoundTerminal(serverPlayer, fallbackTerminal);
        return fallbackTarget != null && canInteractWithTerminal(fallbackTarget, serverPlayer);
    }

    /**
     * Returns what could not be stored. remaining is the same object as toInsert, so each shrink
     * below also reduces the caller's stack. On an early exit, toInsert comes back unchanged.
     */
    public static ItemStack insertIntoNetworkFromPortableTerminals(Player player, ItemStack toInsert) {
        ensureInitialized();
        if (!available || toInsert.isEmpty() || !(player instanceof ServerPlayer serverPlayer)) {
            return toInsert;
        }

        ItemStack remaining = toInsert;

        for (CuriosInventoryBridge.CurioSlotRef curioSlot
                : CuriosInventoryBridge.getMatchingSlots(player, TomsStorageBridge::isUsableTerminalItem)) {
            // Checked before each terminal so the search stops once everything is stored,
            // returning EMPTY.
            if (remaining.isEmpty()) {
                return ItemStack.EMPTY;
            }

            ItemStack terminalStack = curioSlot.getStack();
            if (!isUsableTerminalItem(terminalStack)) {
                continue;
            }

            int before = remaining.getCount();
            long inserted = tryInsertIntoTerminal(serverPlayer, terminalStack, remaining);
            if (inserted <= 0) {
                continue;
            }
            // Clamps the moved count to what was offered before the int cast, so shrink cannot
            // take more than the stack holds.
            if (inserted > before) {
                inserted = before;
            }
            remaining.shrink((int) inserted);
            // Writes the terminal stack back through its slot reference after a successful push.
            curioSlot.setStack(terminalStack);
        }

        Inventory inv = player.getInventory();
        for (int slot : getSlotIterationOrder(inv)) {
            if (remaining.isEmpty()) {
                return ItemStack.EMPTY;
            }

            ItemStack terminalStack = inv.getItem(slot);
            if (!isUsableTerminalItem(terminalStack)) {
                continue;
            }

            int before = remaining.getCount();
            long inserted = tryInsertIntoTerminal(serverPlayer, terminalStack, remaining);
            if (inserted <= 0) {
                continue;
            }
            if (inserted > before) {
                inserted = before;
            }
            remaining.shrink((int) inserted);
        }

        // The fallback terminal gets one attempt with whatever is left. Its stack is not written
        // back to any slot.
        if (!remaining.isEmpty()) {
            ItemStack fallbackTerminal = findAnyTerminalViaTomPlayerUtil(player);
            if (isUsableTerminalItem(fallbackTerminal)) {
                int before = remaining.getCount();
                long inserted = tryInsertIntoTerminal(serverPlayer, fallbackTerminal, remaining);
                if (inserted > before) {
                    inserted = before;
                }
                if (inserted > 0) {
                    remaining.shrink((int) inserted);
                }
            }
        }

        return remaining;
    }

    /**
     * Returns how many items the bound terminal accepted, or 0 if the terminal is unbound, refuses
     * the player, or the call fails. pushStack receives a copy, so toInsert is left for the caller
     * to shrink. For example, offering 64 and getting back a stack of 10 gives 54.
     */
    private static long tryInsertIntoTerminal(ServerPlayer player, ItemStack terminalStack, ItemStack toInsert) {
        Object terminal = resolveBoundTerminal(player, terminalStack);
        if (terminal == null || !canInteractWithTerminal(terminal, player)) {
            return 0;
        }

        try {
            Object value = storageTerminalPushStackMethod.invoke(terminal, toInsert.copy());
            if (!(value instanceof ItemStack remaining)) {
                return 0;
            }
            int moved = toInsert.getCount() - remaining.getCount();
            // Keeps the result at zero if the returned remainder is larger than the offer.
            return Math.max(0, moved);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return 0;
        }
    }

    /**
     * Follows the item's bound position to a block entity in the player's server level. A missing
     * position, any other block entity type, or a reflective failure gives null.
     */
    private static Object resolveBoundTerminal(ServerPlayer player, ItemStack terminalStack) {
        if (!isUsableTerminalItem(terminalStack)) {
            return null;
        }

        Object worldPos = readBoundPos(terminalStack);
        if (worldPos == null) {
            return null;
        }

        try {
            Object blockEntity = worldPosGetBlockEntityMethod.invoke(worldPos, player.serverLevel());
            if (!storageTerminalBlockEntityClass.isInstance(blockEntity)) {
                return null;
            }
            return blockEntity;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Returns null when the stack lacks the bound-position component or the reflective call fails.
     */
    private static Object readBoundPos(ItemStack terminalStack) {
        if (terminalStack.isEmpty() || boundPosComponentType == null || itemStackGetComponentMethod == null) {
            return null;
        }
        try {
            return itemStackGetComponentMethod.invoke(terminalStack, boundPosComponentType);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    private static boolean canInteractWithTerminal(Object terminal, Player player) {
        if (terminal == null || storageTerminalCanInteractMethod == null) {
            return false;
        }
        try {
            // Only a Boolean true counts. A null or non-Boolean result is treated as refusal.
            Object value = storageTerminalCanInteractMethod.invoke(terminal, player, false);
            return value instanceof Boolean b && b;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return false;
        }
    }

    /**
     * Matches by class instance, so subclasses of the terminal item also qualify. Returns false
     * until initialization has loaded the class.
     */
    private static boolean isUsableTerminalItem(ItemStack stack) {
        if (stack.isEmpty() || advWirelessTerminalItemClass == null) {
            return false;
        }
        Item item = stack.getItem();
        return advWirelessTerminalItemClass.isInstance(item);
    }

    /**
     * Calls the static findItem helper with the terminal predicate, ItemStack.EMPTY and
     * ItemStack::copy. A null or non-ItemStack result, or an exception, yields EMPTY, so callers
     * can pass the result straight to isUsableTerminalItem.
     */
    private static ItemStack findAnyTerminalViaTomPlayerUtil(Player player) {
        if (player == null || playerInvFindItemMethod == null) {
            return ItemStack.EMPTY;
        }
        try {
            Predicate<ItemStack> terminalPredicate = TomsStorageBridge::isUsableTerminalItem;
            Function<ItemStack, ItemStack> copyFunction = ItemStack::copy;
            Object result = playerInvFindItemMethod.invoke(
                    null,
                    player,
                    terminalPredicate,
                    ItemStack.EMPTY,
                    copyFunction
            );
            if (result instanceof ItemStack stack) {
                return stack;
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
        return ItemStack.EMPTY;
    }

    /**
     * Lists each inventory index once, with the selected slot first and the rest ascending. For
     * example, size 41 with slot 3 selected gives 3, 0, 1, 2, 4 through 40. An out-of-range
     * selected index is not put first, and the loop then covers all indices.
     */
    private static List<Integer> getSlotIterationOrder(Inventory inv) {
        List<Integer> order = new ArrayList<>();
        int size = inv.getContainerSize();
        int selected = inv.selected;
        if (selected >= 0 && selected < size) {
            order.add(selected);
        }
        for (int i = 0; i < size; i++) {
            if (i != selected) {
                order.add(i);
            }
        }
        return order;
    }
}
