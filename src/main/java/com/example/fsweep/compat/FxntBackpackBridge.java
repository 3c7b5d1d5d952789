/*
 * Inserts an item stack into backpacks of the fxnt storage backpack classes carried by a player,
 * reaching them only through reflection so the bridge does nothing when those classes are absent.
 * Backpacks are searched in a fixed order: curio slots found through CuriosInventoryBridge, the
 * chest armour slot, the offhand, the selected hotbar slot, then the remaining main-inventory
 * slots. For each backpack a container is built around its stack and the insert is spread over
 * that container's slots. The leftover passes from one backpack to the next, and ItemStack.EMPTY
 * is returned as soon as everything fits.
 */
package com.example.fsweep.compat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class FxntBackpackBridge {
  private static final String BACKPACK_ITEM_CLASS_NAME = "net.fxnt.fxntstorage.backpack.BackpackItem";
  private static final String BACKPACK_CONTAINER_CLASS_NAME = "net.fxnt.fxntstorage.backpack.main.BackpackContainer";

  private static boolean initialized = false;
  private static boolean available = false;

  private static Class<?> backpackItemClass;
  private static Constructor<?> backpackContainerCtor;
  private static Method getSlotsMethod;
  private static Method insertItemMethod;
  private static Method setChangedMethod;

  private FxntBackpackBridge() {
  }

  /**
   * Runs the lookups once; available becomes true only after the item class, the (ItemStack,
   * Player) container constructor and all three container methods resolve.
   */
  private static void ensureInitialized() {
    if (initialized) {
      return;
    }
    initialized = true;

    try {
      backpackItemClass = Class.forName(BACKPACK_ITEM_CLASS_NAME);

      Class<?> backpackContainerClass = Class.forName(BACKPACK_CONTAINER_CLASS_NAME);
      backpackContainerCtor = backpackContainerClass.getConstructor(ItemStack.class, Player.class);

      getSlotsMethod = backpackContainerClass.getMethod("getSlots");
      insertItemMethod = backpackContainerClass.getMethod("insertItem", int.class, ItemStack.class, boolean.class);
      setChangedMethod = backpackContainerClass.getMethod("setChanged");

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

    // Any matching curio slot is enough, since the loop body returns on the first element; the
    // loop acts as a non-empty check.
    for (CuriosInventoryBridge.CurioSlotRef ignored : CuriosInventoryBridge.getMatchingSlots(
      player,
      FxntBackpackBridge::isBackpackStack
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

  /**
   * Returns toInsert itself when the bridge is unavailable or toInsert is empty; otherwise returns
   * the leftover after all backpacks, or ItemStack.EMPTY if everything fitted.
   */
  public static ItemStack insertIntoPlayerBackpacks(Player player, ItemStack toInsert) {
    ensureInitialized();
    if (!available || toInsert.isEmpty()) {
      return toInsert;
    }

    ItemStack remaining = toInsert;
    for (CuriosInventoryBridge.CurioSlotRef curioSlot : CuriosInventoryBridge.getMatchingSlots(
      player,
      FxntBackpackBridge::isBackpackStack
    )) {
      if (remaining.isEmpty()) {
        return ItemStack.EMPTY;
      }
      ItemStack backpackStack = curioSlot.getStack();
      remaining = tryInsert(backpackStack, remaining, player);
      // The stack is written back through the curio slot after every attempt, even one that
      // inserted nothing.
      curioSlot.setStack(backpackStack);
    }
    if (remaining.isEmpty()) {
      return ItemStack.EMPTY;
    }

    Inventory inv = player.getInventory();

    remaining = tryInsert(player.getItemBySlot(EquipmentSlot.CHEST), remaining, player);
    if (remaining.isEmpty()) {
      return ItemStack.EMPTY;
    }

    for (ItemStack offhandStack : inv.offhand) {
      remaining = tryInsert(offhandStack, remaining, player);
      if (remaining.isEmpty()) {
        return ItemStack.EMPTY;
      }
    }

    // The selected hotbar slot is tried before the rest of the main inventory and then skipped in
    // the loop below so it is not offered twice; an out-of-range index skips only this early try.
    int selectedSlot = inv.selected;
    if (selectedSlot >= 0 && selectedSlot < inv.items.size()) {
      remaining = tryInsert(inv.items.get(selectedSlot), remaining, player);
      if (remaining.isEmpty()) {
        return ItemStack.EMPTY;
      }
    }

    for (int i = 0; i < inv.items.size(); i++) {
      if (i == selectedSlot) {
        continue;
      }

      remaining = tryInsert(inv.items.get(i), remaining, player);
      if (remaining.isEmpty()) {
        return ItemStack.EMPTY;
      }
    }

    return remaining;
  }

  private static boolean isBackpackStack(ItemStack stack) {
    // The null check keeps this false when the item class failed to load.
    return backpackItemClass != null && !stack.isEmpty() && backpackItemClass.isInstance(stack.getItem());
  }

  /**
   * Empty or non-backpack stacks pass toInsert straight through, so callers can offer every
   * inventory slot without filtering first.
   */
  private static ItemStack tryInsert(ItemStack backpackStack, ItemStack toInsert, Player player) {
    if (toInsert.isEmpty() || backpackStack.isEmpty() || !isBackpackStack(backpackStack)) {
      return toInsert;
    }

    try {
      Object backpackContainer = backpackContainerCtor.newInstance(backpackStack, player);
      Object slotsObj = getSlotsMethod.invoke(backpackContainer);
      if (!(slotsObj instanceof Number slotsNum)) {
        return toInsert;
      }

      int slots = slotsNum.intValue();
      ItemStack remaining = toInsert;
      boolean changed = false;

      // The leftover of each slot feeds the next, e.g. 64 items with slot 0 taking 16 and slot 1
      // full leave 48 after two slots; the loop stops once nothing is left or the slots run out.
      for (int slot = 0; slot < slots && !remaining.isEmpty(); slot++) {
        Object result = insertItemMethod.invoke(backpackContainer, slot, remaining, false);
        // A result that is not an ItemStack ends the attempt and reports the whole original
        // toInsert as left over.
        if (!(result instanceof ItemStack nextRemaining)) {
          return toInsert;
        }
        // Only a change in count marks the container as changed, so setChanged runs once at the
        // end and only if some slot took items.
        if (nextRemaining.getCount() != remaining.getCount()) {
          changed = true;
        }
        remaining = nextRemaining;
      }

      if (changed) {
        setChangedMethod.invoke(backpackContainer);
      }

      return remaining;
    } catch (ReflectiveOperationException ignored) {
      return toInsert;
    }
  }
}
