// Stand-in for Applied Energistics 2: an item that opens a menu from where it is held.
package appeng.api.implementations.menuobjects;

import net.minecraft.world.entity.player.Player;

public interface IMenuItem {
    ItemMenuHost getMenuHost(Player player, ItemMenuHostLocator locator, Object hitResult);
}
