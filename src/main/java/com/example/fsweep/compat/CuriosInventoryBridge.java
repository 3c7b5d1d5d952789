/*
 * Looks up the Curios API classes by name on first use and caches reflective handles to its
 * inventory lookup, slot search, slot write and slot-context accessors, so the mod runs whether or
 * not that API is present. ensureInitialized runs once and sets available only if every handle
 * resolved, and each public entry point calls it first. getMatchingSlots asks the player's curio
 * handler for matching slots, drops cosmetic or unreadable entries, and wraps each remaining one
 * in a CurioSlotRef. That ref keeps the handler so a later setStack can write the slot back.
 * Reflective failures are swallowed and become an empty, null, -1 or false value.
 */
package com.example.fsweep.compat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class CuriosInventoryBridge {
  private static final String CURIOS_API_CLASS_NAME = "top.theillusivec4.curios.api.CuriosApi";
  private static final String CURIOS_ITEM_HANDLER_CLASS_NAME = "top.theillusivec4.curios.api.type.capability.ICuriosItemHandler";
  private static final String SLOT_RESULT_CLASS_NAME = "top.theillusivec4.curios.api.SlotResult";
  private static final String SLOT_CONTEXT_CLASS_NAME = "top.theillusivec4.curios.api.SlotContext";
  /**
   * Set before the lookups run, so a failed lookup is never retried and available stays false for
   * the life of the class.
   */
  private static boolean initialized = false;
  private static boolean available = false;
  private static Method getCuriosInventoryMethod;
  private static Method findCuriosMethod;
  private static Method setEquippedCurioMethod;
  private static Method slotResultContextMethod;
  private static Method slotResultStackMethod;
  private static Method slotContextIdentifierMethod;
  private static Method slotContextIndexMethod;
  private static Method slotContextCosmeticMethod;

  private CuriosInventoryBridge() {
  }

  /**
   * A missing class or method lands in the catch and leaves available false; resolveMethod also
   * throws into that catch when none of its candidate names exist.
   */
  private static void ensureInitialized() {
    if (initialized) {
      return;
    }
    initialized = true;

    try {
      Class<?> curiosApiClass = Class.forName(CURIOS_API_CLASS_NAME);
      Class<?> curiosItemHandlerClass = Class.forName(CURIOS_ITEM_HANDLER_CLASS_NAME);
      Class<?> slotResultClass = Class.forName(SLOT_RESULT_CLASS_NAME);
      Class<?> slotContextClass = Class.forName(SLOT_CONTEXT_CLASS_NAME);

      getCuriosInventoryMethod = curiosApiClass.getMethod("getCuriosInventory", LivingEntity.class);
      findCuriosMethod = curiosItemHandlerClass.getMethod("findCurios", Predicate.class);
      setEquippedCurioMethod = curiosItemHandlerClass.getMethod("setEquippedCurio", String.class, int.class, ItemStack.class);
      slotResultContextMethod = slotResultClass.getMethod("slotContext");
      slotResultStackMethod = slotResultClass.getMethod("stack");
      // Accessors are tried under record-style and getter-style names, e.g. identifier() first and
      // getIdentifier() only if the first is absent.
      slotContextIdentifierMethod = resolveMethod(slotContextClass, "identifier", "getIdentifier");
      slotContextIndexMethod = resolveMethod(slotContextClass, "index", "getIndex");
      slotContextCosmeticMethod = resolveMethod(slotContextClass, "cosmetic");

      available = getCuriosInventoryMethod != null
          && findCuriosMethod != null
          && setEquippedCurioMethod != null
          && slotResultContextMethod != null
          && slotResultStackMethod != null
          && slotContextIdentifierMethod != null
          && slotContextIndexMethod != null
          && slotContextCosmeticMethod != null;
    } catch (ReflectiveOperationException ignored) {
      available = false;
    }
  }

  public static boolean isApiAvailable() {
    ensureInitialized();
    return available;
  }

  /**
   * Returns an empty list when the API is missing, on null arguments, when the player has no curio
   * inventory, or on any reflective or runtime error, so callers can iterate the result without
   * checks.
   */
  public static List<CurioSlotRef> getMatchingSlots(Player player, Predicate<ItemStack> matcher) {
    ensureInitialized();
    if (!available || player == null || matcher == null) {
      return List.of();
    }

    try {
      // getCuriosInventory is static, hence the null receiver; the result must be an Optional
      // holding the item handler, and anything else counts as no inventory.
      Object inventoryOptionalValue = getCuriosInventoryMethod.invoke(null, player);
      if (!(inventoryOptionalValue instanceof Optional<?> inventoryOptional) || inventoryOptional.isEmpty()) {
        return List.of();
      }

      Object curiosItemHandler = inventoryOptional.get();
      Object resultsValue = findCuriosMethod.invoke(curiosItemHandler, matcher);
      if (!(resultsValue instanceof List<?> results) || results.isEmpty()) {
        return List.of();
      }

      List<CurioSlotRef> result = new ArrayList<>();
      for (Object entry : results) {
        Object slotContext = slotResultContextMethod.invoke(entry);
        // Cosmetic slots are skipped, so only functional slots are returned.
        if (slotContext == null || isCosmetic(slotContext)) {
          continue;
        }

        // The matcher is tested again on the stack read back from the slot result; a failed read
        // yields ItemStack.EMPTY, which is dropped whenever the matcher rejects empty stacks, as
        // both backpack matchers in these bridges do.
        ItemStack stack = readStack(entry);
        if (!matcher.test(stack)) {
          continue;
        }

        String identifier = readIdentifier(slotContext);
        int index = readIndex(slotContext);
        // An entry needs a non-blank identifier and a non-negative index to be written back later;
        // readIndex reports -1 for a missing or non-numeric index, so such entries are skipped
        // here.
        if (identifier == null || identifier.isBlank() || index < 0) {
          continue;
        }

        result.add(new CurioSlotRef(identifier, index, curiosItemHandler, stack));
      }
      return result;
    } catch (ReflectiveOperationException | RuntimeException ignored) {
      return List.of();
    }
  }

  private static ItemStack readStack(Object slotResult) {
    try {
      Object value = slotResultStackMethod.invoke(slotResult);
      return value instanceof ItemStack stack ? stack : ItemStack.EMPTY;
    } catch (ReflectiveOperationException | RuntimeException ignored) {
      return ItemStack.EMPTY;
    }
  }

  /**
   * Errors are swallowed, so the caller gets no signal whether the slot was actually written.
   */
  private static void setStack(Object curiosItemHandler, String identifier, int slot, ItemStack stack) {
    try {
      setEquippedCurioMethod.invoke(curiosItemHandler, identifier, slot, stack);
    } catch (ReflectiveOperationException | RuntimeException ignored) {
      // No-op; best effort write-back.
    }
  }

  private static String readIdentifier(Object slotContext) {
    try {
      Object value = slotContextIdentifierMethod.invoke(slotContext);
      return value instanceof String identifier ? identifier : null;
    } catch (ReflectiveOperationException | RuntimeException ignored) {
      return null;
    }
  }

  private static int readIndex(Object slotContext) {
    try {
      Object value = slotContextIndexMethod.invoke(slotContext);
      // Any Number is accepted, e.g. an Integer 2 gives slot 2; a non-number gives -1, which
      // getMatchingSlots treats as invalid.
      return value instanceof Number number ? number.intValue() : -1;
    } catch (ReflectiveOperationException | RuntimeException ignored) {
      return -1;
    }
  }

  private static boolean isCosmetic(Object slotContext) {
    try {
      Object value = slotContextCosmeticMethod.invoke(slotContext);
      // Only a Boolean true counts as cosmetic; null, another type or a failed call counts as not
      // cosmetic, so the slot is kept.
      return value instanceof Boolean cosmetic && cosmetic;
    } catch (ReflectiveOperationException | RuntimeException ignored) {
      return false;
    }
  }

  /**
   * Returns the first public no-argument method among the names, in the order given; if none
   * exists it throws with only the class name as message, which makes initialization fail.
   */
  private static Method resolveMethod(Class<?> type, String... methodNames) throws NoSuchMethodException {
    for (String methodName : methodNames) {
      try {
        return type.getMethod(methodName);
      } catch (NoSuchMethodException ignored) {
      }
    }
    throw new NoSuchMethodException(type.getName());
  }

  /**
   * Points at one curio slot by identifier and index, and carries the handler it came from plus
   * the stack seen when the slot was found.
   */
  public static final class CurioSlotRef {
    private final String identifier;
    private final int slotIndex;
    private final Object curiosItemHandler;
    private ItemStack cachedStack;

    private CurioSlotRef(String identifier, int slotIndex, Object curiosItemHandler, ItemStack stack) {
      this.identifier = identifier;
      this.slotIndex = slotIndex;
      this.curiosItemHandler = curiosItemHandler;
      this.cachedStack = stack;
    }

    public String identifier() {
      return identifier;
    }

    public int slotIndex() {
      return slotIndex;
    }

    /**
     * Returns the cached stack rather than a fresh read from the slot, and never null.
     */
    public ItemStack getStack() {
      return cachedStack == null ? ItemStack.EMPTY : cachedStack;
    }

    /**
     * Updates the cache first, then writes through the handler, so the cache holds the new stack
     * even if the write fails.
     */
    public void setStack(ItemStack stack) {
      cachedStack = stack;
      CuriosInventoryBridge.setStack(curiosItemHandler, identifier, slotIndex, stack);
    }
  }
}
