/*
 * Reaches an optional storage-network API entirely through reflection, so the game runs whether or
 * not that API is loaded. ensureInitialized resolves the needed classes, methods and the MODULATE
 * constant once, and every public method checks the result first. For each carried terminal item,
 * found in curio slots first and then in inventory slots with the selected slot leading, the code
 * builds a slot locator, asks the item for a menu host, requires a matching insert method and a
 * connected link status, then inserts through that host. Per-class method lookups are kept in
 * three static caches, and misses are cached too.
 */
package com.example.fsweep.compat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class AE2NetworkBridge {
    /**
     * Each of these classes, and the link status interface, must load; a missing one throws
     * ClassNotFoundException and leaves the bridge unavailable.
     */
    private static final String MENU_ITEM_CLASS_NAME = "appeng.api.implementations.menuobjects.IMenuItem";
    private static final String MENU_LOCATORS_CLASS_NAME = "appeng.menu.locator.MenuLocators";
    private static final String AE_ITEM_KEY_CLASS_NAME = "appeng.api.stacks.AEItemKey";
    private static final String ACTIONABLE_CLASS_NAME = "appeng.api.config.Actionable";

    /**
     * Both flags start false; after a failed lookup, initialized is true while available stays
     * false, so the lookup is never retried.
     */
    private static boolean initialized = false;
    private static boolean available = false;

    private static Class<?> menuItemClass;
    private static Method menuLocatorsForInventorySlotMethod;
    private static Method menuLocatorsForCurioSlotMethod;
    private static Method aeItemKeyOfMethod;
    private static Method linkStatusConnectedMethod;
    /**
     * Enum constant resolved at init and passed as the fourth argument of every insert call.
     */
    private static Object actionableModulate;

    /**
     * Keyed by runtime class; a null value records a miss, which is why lookups test containsKey
     * rather than relying on get.
     */
    private static final Map<Class<?>, Method> menuHostMethodCache = new HashMap<>();
    private static final Map<Class<?>, Method> hostInsertMethodCache = new HashMap<>();
    private static final Map<Class<?>, Method> hostLinkStatusMethodCache = new HashMap<>();

    private AE2NetworkBridge() {
    }

    private static void ensureInitialized() {
        if (initialized) {
            return;
        }
        // Set before any lookup so that a lookup that throws still counts as done and later calls
        // return at once.
        initialized = true;

        try {
            menuItemClass = Class.forName(MENU_ITEM_CLASS_NAME);

            Class<?> menuLocatorsClass = Class.forName(MENU_LOCATORS_CLASS_NAME);
            Class<?> aeItemKeyClass = Class.forName(AE_ITEM_KEY_CLASS_NAME);
            Class<?> actionableClass = Class.forName(ACTIONABLE_CLASS_NAME);
            Class<?> linkStatusClass = Class.forName("appeng.api.storage.ILinkStatus");

            menuLocatorsForInventorySlotMethod = menuLocatorsClass.getMethod("forInventorySlot", int.class);
            // The curio locator is optional; without it createCurioLocator yields null, while
            // inventory-slot terminals still work.
            try {
                menuLocatorsForCurioSlotMethod = menuLocatorsClass.getMethod("forCurioSlot", int.class);
            } catch (ReflectiveOperationException ignored) {
                menuLocatorsForCurioSlotMethod = null;
            }
            aeItemKeyOfMethod = aeItemKeyClass.getMethod("of", ItemStack.class);
            linkStatusConnectedMethod = linkStatusClass.getMethod("connected");

            // The enum type is only known at runtime, so it goes through a raw cast to Enum before
            // valueOf.
            @SuppressWarnings({"unchecked", "rawtypes"})
            Object modulateValue = Enum.valueOf((Class<? extends Enum>) actionableClass.asSubclass(Enum.class), "MODULATE");
            actionableModulate = modulateValue;

            available = menuItemClass != null
                    && menuLocatorsForInventorySlotMethod != null
                    && aeItemKeyOfMethod != null
                    && actionableModulate != null;
        } catch (ReflectiveOperationException ignored) {
            available = false;
        }
    }

    public static boolean isApiAvailable() {
        ensureInitialized();
        return available;
    }

    /**
     * Only tests for a terminal item by type and class name; unlike hasAnyUsableNetwork it opens
     * no host and checks no connection.
     */
    public static boolean hasAnyPortableTerminal(Player player) {
        ensureInitialized();
        if (!available) {
            return false;
        }

        // Each slot returned is checked again with the same predicate before it counts.
        for (CuriosInventoryBridge.CurioSlotRef curioSlot : CuriosInventoryBridge.getMatchingSlots(player, AE2NetworkBridge::isUsableTerminalItem)) {
            if (isUsableTerminalItem(curioSlot.getStack())) {
                return true;
            }
        }

        Inventory inv = player.getInventory();
        for (int slot : getSlotIterationOrder(inv)) {
            ItemStack stack = inv.getItem(slot);
            if (isUsableTerminalItem(stack)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true when at least one AE2 portable terminal is in slot and usable at runtime.
     * A terminal is considered usable only when it exposes a compatible menu host and the host reports
     * a connected network link status via {@link #isMenuHostConnected(Object)}.
     */
    public static boolean hasAnyUsableNetwork(Player player) {
        ensureInitialized();
        if (!available) {
            return false;
        }

        for (CuriosInventoryBridge.CurioSlotRef curioSlot : CuriosInventoryBridge.getMatchingSlots(player, AE2NetworkBridge::isUsableTerminalItem)) {
            ItemStack stack = curioSlot.getStack();
            if (!isUsableTerminalItem(stack)) {
                continue;
            }

            // The locator is null when curio locators are unsupported, and it is still passed on
            // to getMenuHost.
            Object menuHost = createMenuHost(player, stack, createCurioLocator(curioSlot));
            if (menuHost == null) {
                continue;
            }

            // A host without a matching insert method could not take items, so it does not count
            // as usable.
            Method insertMethod = findHostInsertMethod(menuHost.getClass());
            if (insertMethod == null) {
                continue;
            }

            if (isMenuHostConnected(menuHost)) {
                return true;
            }
        }

        Inventory inv = player.getInventory();
        for (int slot : getSlotIterationOrder(inv)) {
            ItemStack stack = inv.getItem(slot);
            if (!isUsableTerminalItem(stack)) {
                continue;
            }

            Object menuHost = createMenuHost(player, slot, stack);
            if (menuHost == null) {
                continue;
            }

            Method insertMethod = findHostInsertMethod(menuHost.getClass());
            if (insertMethod == null) {
                continue;
            }

            if (isMenuHostConnected(menuHost)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Terminals are tried in order until the stack is used up: curio slots first, then inventory
     * slots in getSlotIterationOrder. Example: with 64 items, a first terminal reporting 40 leaves
     * 24; a second reporting 30 is clamped to 24, and the next loop pass returns EMPTY.
     */
    public static ItemStack insertIntoNetworkFromPortableTerminals(Player player, ItemStack toInsert) {
        ensureInitialized();
        if (!available || toInsert.isEmpty()) {
            return toInsert;
        }

        // remaining is the caller's own stack object, so the caller's stack is shrunk in place as
        // items go in.
        ItemStack remaining = toInsert;

        for (CuriosInventoryBridge.CurioSlotRef curioSlot : CuriosInventoryBridge.getMatchingSlots(player, AE2NetworkBridge::isUsableTerminalItem)) {
            // Checked at the start of each pass, so the scan stops as soon as an earlier terminal
            // has taken everything.
            if (remaining.isEmpty()) {
                return ItemStack.EMPTY;
            }

            ItemStack terminalStack = curioSlot.getStack();
            if (!isUsableTerminalItem(terminalStack)) {
                continue;
            }

            int before = remaining.getCount();
            long inserted = tryInsertIntoCurioTerminal(player, curioSlot, terminalStack, remaining);
            if (inserted <= 0L) {
                continue;
            }

            // A reported count above the stack size is clamped, so shrink cannot go negative and
            // the int cast cannot overflow.
            if (inserted > before) {
                inserted = before;
            }
            remaining.shrink((int) inserted);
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
            long inserted = tryInsertIntoTerminal(player, slot, terminalStack, remaining);
            if (inserted <= 0L) {
                continue;
            }

            if (inserted > before) {
                inserted = before;
            }
            remaining.shrink((int) inserted);
        }

        // May still be partly full if no connected terminal took everything; when a late insert
        // empties it, the same stack returns empty instead of EMPTY.
        return remaining;
    }

    /**
     * Inventory-slot path: the slot index becomes the locator inside createMenuHost.
     */
    private static long tryInsertIntoTerminal(Player player, int slot, ItemStack terminalStack, ItemStack toInsert) {
        Object menuHost = createMenuHost(player, slot, terminalStack);
        if (menuHost == null) {
            return 0L;
        }
        return tryInsertIntoMenuHost(player, toInsert, menuHost);
    }

    private static long tryInsertIntoCurioTerminal(Player player, CuriosInventoryBridge.CurioSlotRef curioSlot, ItemStack terminalStack, ItemStack toInsert) {
        Object menuHost = createMenuHost(player, terminalStack, createCurioLocator(curioSlot));
        if (menuHost == null) {
            return 0L;
        }
        return tryInsertIntoMenuHost(player, toInsert, menuHost);
    }

    /**
     * A result of 0 covers a missing insert method, a disconnected host, a non-numeric result and
     * any reflection failure alike.
     */
    private static long tryInsertIntoMenuHost(Player player, ItemStack toInsert, Object menuHost) {
        Method insertMethod = findHostInsertMethod(menuHost.getClass());
        if (insertMethod == null) {
            return 0L;
        }

        if (!isMenuHostConnected(menuHost)) {
            return 0L;
        }

        try {
            // The key is built from a copy, so it never gets the very stack object that the caller
            // later shrinks.
            Object aeKey = aeItemKeyOfMethod.invoke(null, toInsert.copy());
            // Arguments are player, key, the whole remaining count widened to long, and MODULATE;
            // a returned Number is the inserted amount, and negative values become 0.
            Object result = insertMethod.invoke(menuHost, player, aeKey, (long) toInsert.getCount(), actionableModulate);
            if (!(result instanceof Number number)) {
                return 0L;
            }

            long inserted = number.longValue();
            return Math.max(0L, inserted);
        } catch (ReflectiveOperationException ignored) {
            return 0L;
        }
    }

    /**
     * Returns null both when curio locators are unsupported and when the factory throws, including
     * unchecked exceptions.
     */
    private static Object createCurioLocator(CuriosInventoryBridge.CurioSlotRef curioSlot) {
        if (menuLocatorsForCurioSlotMethod == null) {
            return null;
        }
        try {
            return menuLocatorsForCurioSlotMethod.invoke(null, curioSlot.slotIndex());
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    /**
     * A failure to build the locator yields null, the same as an item that has no menu host.
     */
    private static Object createMenuHost(Player player, int slot, ItemStack stack) {
        try {
            Object locator = menuLocatorsForInventorySlotMethod.invoke(null, slot);
            return createMenuHost(player, stack, locator);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * The third getMenuHost argument is always passed as null here.
     */
    private static Object createMenuHost(Player player, ItemStack stack, Object locator) {
        Item item = stack.getItem();
        Method menuHostMethod = findMenuHostMethod(item.getClass());
        if (menuHostMethod == null) {
            return null;
        }

        try {
            return menuHostMethod.invoke(item, player, locator, null);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Takes the first public getMenuHost with three parameters whose first accepts a Player; the
     * other two parameter types are not checked.
     */
    private static Method findMenuHostMethod(Class<?> itemClass) {
        if (menuHostMethodCache.containsKey(itemClass)) {
            return menuHostMethodCache.get(itemClass);
        }

        for (Method method : itemClass.getMethods()) {
            if (!"getMenuHost".equals(method.getName())) {
                continue;
            }
            if (method.getParameterCount() != 3) {
                continue;
            }

            Class<?>[] parameterTypes = method.getParameterTypes();
            if (!Player.class.isAssignableFrom(parameterTypes[0])) {
                continue;
            }

            method.setAccessible(true);
            menuHostMethodCache.put(itemClass, method);
            return method;
        }

        menuHostMethodCache.put(itemClass, null);
        return null;
    }

    /**
     * Matches insert by name, a count of four, a Player-compatible first parameter and a primitive
     * long third parameter; the second and fourth types are not checked.
     */
    private static Method findHostInsertMethod(Class<?> hostClass) {
        if (hostInsertMethodCache.containsKey(hostClass)) {
            return hostInsertMethodCache.get(hostClass);
        }

        for (Method method : hostClass.getMethods()) {
            if (!"insert".equals(method.getName())) {
                continue;
            }
            if (method.getParameterCount() != 4) {
                continue;
            }

            Class<?>[] parameterTypes = method.getParameterTypes();
            if (!Player.class.isAssignableFrom(parameterTypes[0])) {
                continue;
            }
            if (parameterTypes[2] != long.class) {
                continue;
            }

            method.setAccessible(true);
            hostInsertMethodCache.put(hostClass, method);
            return method;
        }

        hostInsertMethodCache.put(hostClass, null);
        return null;
    }

    /**
     * Any failure counts as disconnected: a null host, no link status method, a null status, a
     * non-Boolean connected() value or an exception.
     */
    private static boolean isMenuHostConnected(Object menuHost) {
        if (menuHost == null || linkStatusConnectedMethod == null) {
            return false;
        }

        Method linkStatusMethod = findHostLinkStatusMethod(menuHost.getClass());
        if (linkStatusMethod == null) {
            return false;
        }

        try {
            Object linkStatus = linkStatusMethod.invoke(menuHost);
            if (linkStatus == null) {
                return false;
            }
            Object value = linkStatusConnectedMethod.invoke(linkStatus);
            return value instanceof Boolean b && b;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return false;
        }
    }

    /**
     * The first public no-argument getLinkStatus is used, with no check on its return type.
     */
    private static Method findHostLinkStatusMethod(Class<?> hostClass) {
        if (hostLinkStatusMethodCache.containsKey(hostClass)) {
            return hostLinkStatusMethodCache.get(hostClass);
        }

        for (Method method : hostClass.getMethods()) {
            if (!"getLinkStatus".equals(method.getName())) {
                continue;
            }
            if (method.getParameterCount() != 0) {
                continue;
            }

            method.setAccessible(true);
            hostLinkStatusMethodCache.put(hostClass, method);
            return method;
        }

        hostLinkStatusMethodCache.put(hostClass, null);
        return null;
    }

    /**
     * Three tests must pass: the item implements the menu item interface, its class lies under the
     * powered-tools package, and the class name contains one of three words. An item of that
     * interface in another package is rejected even if its name contains "Wireless".
     */
    private static boolean isUsableTerminalItem(ItemStack stack) {
        if (stack.isEmpty() || menuItemClass == null) {
            return false;
        }

        Item item = stack.getItem();
        if (!menuItemClass.isInstance(item)) {
            return false;
        }

        String itemClassName = item.getClass().getName();
        if (!itemClassName.startsWith("appeng.items.tools.powered.")) {
            return false;
        }

        return itemClassName.contains("Wireless")
                || itemClassName.contains("Portable")
                || itemClassName.contains("Cell");
    }

    /**
     * The selected slot comes first, then all others in ascending order. Example: size 5, selected
     * 2 gives [2, 0, 1, 3, 4]; an out-of-range selected index adds nothing extra and gives plain
     * 0..size-1.
     */
    private static List<Integer> getSlotIterationOrder(Inventory inv) {
        List<Integer> order = new ArrayList<>();
        int size = inv.getContainerSize();
        int selected = inv.selected;

        if (selected >= 0 && selected < size) {
            order.add(selected);
        }

        for (int i = 0; i < size; i++) {
            if (i == selected) {
                continue;
            }
            order.add(i);
        }

        return order;
    }
}
