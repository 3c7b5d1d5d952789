/*
 * Offers an item stack to backpacks of the sophisticated backpacks item class carried by a player,
 * calling that class's stash method through reflection so the bridge does nothing when the class
 * is absent. It searches curio slots from CuriosInventoryBridge, the chest slot, the offhand, the
 * selected hotbar slot and then the rest of the main inventory. The leftover from each backpack is
 * passed on to the next. ItemStack.EMPTY is returned once all items are placed; otherwise the
 * leftover is returned.
 */
package com.example.fsweep.compat;

import java.lang.reflect.Method;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class SophisticatedBackpacksBridge {
  private static final String BACKPACK_ITEM_CLASS_NAME = "net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem";

  private static boolean initialized = false;
  private static boolean available = false;

  private static Class<?> backpackItemClass;
  private static Method stashMethod;

  private SophisticatedBackpacksBridge() {
  }

  /**
   * Resolves the item class and its stash(ItemStack, ItemStack, boolean) method once; if either is
   * missing, available stays false for good.
   */
  private static void ensureInitialized() {
    if (initialized) {
      return;
    }
    initialized = true;

    try {
      backpackItemClass = Class.forName(BACKPACK_ITEM_CLASS_NAME);
      stashMethod = backpackItemClass.getMethod("stash", ItemStack.class, ItemStack.class, boolean.class);
      available = true;
    } catch (ReflectiveOperationException ignored) {
      available = false;
    }
  }

  public static boolean isApiAvailable() {
    ensureInitialized();
    return available;
  }

  public static boolean hasAnyBackpack(Player player) {
    ensureInitialized();
    if (!available) {
      return false;
    }

    // Returns on the first matching curio slot, so the loop only tests that the list is non-empty.
    for (CuriosInventoryBridge.CurioSlotRef ignored : CuriosInventoryBridge.getMatchingSlots(
      player,
      SophisticatedBackpacksBridge::isBackpackStack
    )) {
      return true;
    }

    Inventory inv = player.getInventory();
    if (isBackpackStack(player.getItemBySlot(EquipmentSlot.CHEST))) {
      return true;
    }

    for (ItemStack stack : inv.offhand) {
      if (isBackpackStack(stack)) {
        return true;
      }
    }

    for (ItemStack stack : inv.items) {
      if (isBackpackStack(stack)) {
        return true;
      }
    }

    return false;
  }

  public static ItemStack insertIntoPlayerBackpacks(Player player, ItemStack toInsert) {
    ensureInitialized();
    if (!available || toInsert.isEmpty()) {
      return toInsert;
    }

    ItemStack remaining = toInsert;
    for (CuriosInventoryBridge.CurioSlotRef curioSlot : CuriosInventoryBridge.getMatchingSlots(
      player,
      SophisticatedBackpacksBridge::isBackpackStack
    )) {
      if (remaining.isEmpty()) {
        return ItemStack.EMPTY;
      }
      ItemStack backpackStack = curioSlot.getStack();
      remaining = tryInsert(backpackStack, remaining);
      // Each curio backpack stack is written back through its slot after the attempt, whether or
      // not items went in.
      curioSlot.setStack(backpackStack);
    }
    if (remaining.isEmpty()) {
      return ItemStack.EMPTY;
    }

    Inventory inv = player.getInventory();

    remaining = tryInsert(player.getItemBySlot(EquipmentSlot.CHEST), remaining);
    if (remaining.isEmpty()) {
      return ItemStack.EMPTY;
    }

    for (ItemStack offhandStack : inv.offhand) {
      remaining = tryInsert(offhandStack, remaining);
      if (remaining.isEmpty()) {
        return ItemStack.EMPTY;
      }
    }

    // The selected hotbar slot goes first among main-inventory slots and is skipped by the loop
    // below; an index outside the list skips only this early try.
    int selectedSlot = inv.selected;
    if (selectedSlot >= 0 && selectedSlot < inv.items.size()) {
      remaining = tryInsert(inv.items.get(selectedSlot), remaining);
      if (remaining.isEmpty()) {
        return ItemStack.EMPTY;
      }
    }

    for (int i = 0; i < inv.items.size(); i++) {
      if (i == selectedSlot) {
        continue;
      }

      remaining = tryInsert(inv.items.get(i), remaining);
      if (remaining.isEmpty()) {
        return ItemStack.EMPTY;
      }
    }

    return remaining;
  }

  private static boolean isBackpackStack(ItemStack stack) {
    // Only reached after initialization succeeded, since every caller checks available first, so
    // backpackItemClass is set here.
    return !stack.isEmpty() && backpackItemClass.isInstance(stack.getItem());
  }

  private static ItemStack tryInsert(ItemStack backpackStack, ItemStack toInsert) {
    if (toInsert.isEmpty() || backpackStack.isEmpty() || !isBackpackStack(backpackStack)) {
      return toInsert;
    }

    try {
      // stash is an instance method, so it is invoked on the backpack's own item with the backpack
      // stack and the items to add; a null result counts as nothing stored.
      ItemStack remaining = (ItemStack) stashMethod.invoke(backpackStack.getItem(), backpackStack, toInsert, false);
      return remaining == null ? toInsert : remaining;
    } catch (ReflectiveOperationException ignored) {
      return toInsert;
    }
  }
}
