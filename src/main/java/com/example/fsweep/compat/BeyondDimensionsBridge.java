/*
 * Reaches an optional dimension-network storage API through reflection, trying several candidate
 * names for each class it needs. A one-time initialization resolves a player-to-network lookup, a
 * unified storage getter, an item key constructor, the storage's insert method and an amount
 * accessor on insert's result type. Callers chain getNetFromPlayer, then getUnifiedStorage, then
 * insertAndGetRemaining, and each step returns null or the unchanged count when the bridge or its
 * input is unavailable.
 */
package com.example.fsweep.compat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class BeyondDimensionsBridge {
    /**
     * Candidate names are tried in array order, and the first that loads is used.
     */
    private static final String[] DIMENSIONS_NET_CLASSES = {
            "com.wintercogs.beyonddimensions.api.dimensionnet.DimensionsNet",
            "com.wintercogs.beyonddimensions.Api.DataBase.DimensionsNet"
    };

    private static final String[] ITEM_STACK_KEY_CLASSES = {
            "com.wintercogs.beyonddimensions.api.storage.key.impl.ItemStackKey",
            "com.wintercogs.beyonddimensions.Api.DataBase.Stack.ItemStackKey"
    };

    private static boolean initialized = false;
    private static boolean available = false;

    private static Method getNetFromPlayerMethod;
    private static Method getUnifiedStorageMethod;
    private static Constructor<?> itemStackKeyCtor;
    private static Method insertMethod;
    private static Method amountAccessor;

    private BeyondDimensionsBridge() {
    }

    /**
     * Runs at most once; each missing piece sets available to false and returns early, so none of
     * the later lookups run.
     */
    private static void ensureInitialized() {
        if (initialized) {
            return;
        }
        initialized = true;

        try {
            Class<?> dimensionsNetClass = findFirstLoadableClass(DIMENSIONS_NET_CLASSES);
            Class<?> itemStackKeyClass = findFirstLoadableClass(ITEM_STACK_KEY_CLASSES);
            if (dimensionsNetClass == null || itemStackKeyClass == null) {
                available = false;
                return;
            }

            // findMethod matches only by name and parameter count, so parameter types are never
            // checked.
            getNetFromPlayerMethod = findMethod(dimensionsNetClass, "getNetFromPlayer", 1);
            getUnifiedStorageMethod = findMethod(dimensionsNetClass, "getUnifiedStorage", 0);
            itemStackKeyCtor = itemStackKeyClass.getConstructor(ItemStack.class);

            if (getNetFromPlayerMethod == null || getUnifiedStorageMethod == null || itemStackKeyCtor == null) {
                available = false;
                return;
            }

            // insert is searched on the declared return type of getUnifiedStorage, not on the
            // runtime class of a storage object.
            Class<?> unifiedStorageClass = getUnifiedStorageMethod.getReturnType();
            insertMethod = findMethod(unifiedStorageClass, "insert", 3);
            if (insertMethod == null) {
                available = false;
                return;
            }

            // The accessor is looked up on the declared return type of insert, trying amount and
            // then getAmount.
            amountAccessor = findAmountAccessor(insertMethod.getReturnType());
            available = getNetFromPlayerMethod != null
                    && getUnifiedStorageMethod != null
                    && itemStackKeyCtor != null
                    && insertMethod != null
                    && amountAccessor != null;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            available = false;
        }
    }

    public static boolean isApiAvailable() {
        ensureInitialized();
        return available;
    }

    public static Object getNetFromPlayer(Player player) {
        ensureInitialized();
        if (!available) {
            return null;
        }

        try {
            return getNetFromPlayerMethod.invoke(null, player);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    public static Object getUnifiedStorage(Object dimensionsNet) {
        ensureInitialized();
        if (!available || dimensionsNet == null) {
            return null;
        }

        try {
            return getUnifiedStorageMethod.invoke(dimensionsNet);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Returns how many items were not stored, with the reported remainder clamped to [0, count].
     * Example: count 64 with reported 10 gives 10, with 80 gives 64 and with -5 gives 0. A null or
     * non-numeric result returns 64, and a reflection failure returns -1, which no valid count can
     * equal.
     */
    public static int insertAndGetRemaining(Object storage, ItemStack stack) {
        ensureInitialized();
        if (!available || storage == null || stack.isEmpty()) {
            return stack.getCount();
        }

        int originalCount = stack.getCount();
        try {
            // The key wraps a copy, so the caller's stack is never handed to the storage API.
            Object key = itemStackKeyCtor.newInstance(stack.copy());
            // The insert amount is the full count widened to long, and the third argument is
            // always false.
            Object result = insertMethod.invoke(storage, key, (long) originalCount, false);
            if (result == null) {
                return originalCount;
            }

            Object amountValue = amountAccessor.invoke(result);
            if (!(amountValue instanceof Number number)) {
                return originalCount;
            }

            long remaining = number.longValue();
            if (remaining < 0L) {
                remaining = 0L;
            }
            if (remaining > originalCount) {
                remaining = originalCount;
            }

            return (int) remaining;
        } catch (ReflectiveOperationException ignored) {
            return -1;
        }
    }

    /**
     * Returns the first public method in getMethods order that matches, and that order is not
     * fixed by the language; overloads with the same parameter count cannot be told apart.
     */
    private static Method findMethod(Class<?> owner, String name, int parameterCount) {
        for (Method method : owner.getMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }
            if (method.getParameterCount() != parameterCount) {
                continue;
            }
            method.setAccessible(true);
            return method;
        }
        return null;
    }

    /**
     * Returns null when neither accessor exists, which leaves the bridge unavailable.
     */
    private static Method findAmountAccessor(Class<?> keyAmountClass) {
        try {
            Method amountMethod = keyAmountClass.getMethod("amount");
            amountMethod.setAccessible(true);
            return amountMethod;
        } catch (ReflectiveOperationException ignored) {
            try {
                Method amountMethod = keyAmountClass.getMethod("getAmount");
                amountMethod.setAccessible(true);
                return amountMethod;
            } catch (ReflectiveOperationException ignoredAgain) {
                return null;
            }
        }
    }

    /**
     * Only ClassNotFoundException moves on to the next name; null means no candidate loaded.
     */
    private static Class<?> findFirstLoadableClass(String[] classNames) {
        for (String className : classNames) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException ignored) {
                // Try next possible class name.
            }
        }
        return null;
    }
}
