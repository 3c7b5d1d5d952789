// Stand-in for Applied Energistics 2: locators for menu items in inventory or Curios slots.
package appeng.menu.locator;

import appeng.api.implementations.menuobjects.ItemMenuHostLocator;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

public final class MenuLocators {
    private MenuLocators() {
    }

    public static ItemMenuHostLocator forInventorySlot(int slot) {
        return player -> player.getInventory().getItem(slot);
    }

    public static ItemMenuHostLocator forCurioSlot(int curioSlot) {
        return player -> CuriosApi.getCuriosInventory(player)
                .flatMap(handler -> handler.findCurios(stack -> true).stream()
                        .filter(result -> result.slotContext().index() == curioSlot)
                        .findFirst())
                .map(SlotResult::stack)
                .orElse(ItemStack.EMPTY);
    }
}
