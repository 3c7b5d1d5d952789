// Stand-in for Applied Energistics 2: where in the player's gear a menu item sits.
package appeng.api.implementations.menuobjects;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface ItemMenuHostLocator {
    ItemStack locateItem(Player player);
}
