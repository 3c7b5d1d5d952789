/*
 * Decides from class names alone which menus and screens the store action ignores and which slots
 * it may empty. Matching is case-sensitive: it looks for words inside simple names and for package
 * prefixes or segments in full names, so any class whose name contains a listed word is caught.
 * Screens are matched more widely than menus and also cover AE2, Refined Storage and Toms terminal
 * screens by package.
 */
package com.example.fsweep.logic;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class StoreMenuGuards {
    private StoreMenuGuards() {
    }

    /**
     * A null menu counts as one to skip.
     */
    public static boolean shouldSkipMenu(AbstractContainerMenu menu) {
        return menu == null || shouldSkipByName(menu.getClass().getSimpleName(), menu.getClass().getName());
    }

    public static boolean shouldSkipScreen(String className, String fullClassName) {
        return shouldSkipByName(className, fullClassName)
                || isAe2TerminalScreen(fullClassName, className)
                || isRs2TerminalScreen(fullClassName, className)
                || isTomsTerminalScreen(fullClassName, className);
    }

    /**
     * A stack qualifies only if the slot is non-empty, accepts that same stack back and allows a
     * positive size for it, so slots that refuse placement are never emptied. Processing menus are
     * refused here even when shouldSkipMenu was not checked first.
     */
    public static boolean isTransferableContainerSlot(AbstractContainerMenu menu, Slot slot, ItemStack stack) {
        if (menu == null || slot == null || stack.isEmpty()) {
            return false;
        }
        if (isHighRiskProcessingMenu(menu.getClass().getSimpleName(), menu.getClass().getName())) {
            return false;
        }
        return slot.mayPlace(stack) && slot.getMaxStackSize(stack) > 0;
    }

    private static boolean shouldSkipByName(String className, String fullClassName) {
        return className.contains("Backpack")
                || className.contains("Settings")
                || className.contains("DimensionsNet")
                || className.contains("DimensionsCraft")
                || isHighRiskProcessingMenu(className, fullClassName)
                || isTomsTerminalMenu(fullClassName, className);
    }

    /**
     * Matches words in the simple name or package segments in the full name; e.g.
     * "BlastFurnaceMenu" matches on both "Furnace" and "Blast".
     */
    private static boolean isHighRiskProcessingMenu(String className, String fullClassName) {
        return className.contains("Furnace")
                || className.contains("Smelt")
                || className.contains("Cooking")
                || className.contains("Smoking")
                || className.contains("Smoker")
                || className.contains("Blast")
                || fullClassName.contains(".furnace.")
                || fullClassName.contains(".smelter.")
                || fullClassName.contains(".cooking.")
                || fullClassName.contains(".processing.");
    }

    /**
     * Checks the words only for classes in the appeng package.
     */
    private static boolean isAe2TerminalScreen(String fullClassName, String className) {
        if (!fullClassName.startsWith("appeng.")) {
            return false;
        }
        return className.contains("Terminal")
                || className.contains("Wireless")
                || className.contains("Grid")
                || className.contains("MEMonitorable")
                || className.contains("MEStorage")
                || className.contains("MECrafting")
                || className.contains("PatternAccess");
    }

    private static boolean isRs2TerminalScreen(String fullClassName, String className) {
        if (!fullClassName.startsWith("com.refinedmods.refinedstorage.")) {
            return false;
        }
        return className.contains("Grid")
                || className.contains("Terminal")
                || className.contains("Wireless");
    }

    private static boolean isTomsTerminalScreen(String fullClassName, String className) {
        return fullClassName.startsWith("com.tom.storagemod.screen.")
                && className.contains("Terminal");
    }

    private static boolean isTomsTerminalMenu(String fullClassName, String className) {
        return fullClassName.startsWith("com.tom.storagemod.menu.")
                && className.contains("Terminal");
    }
}
