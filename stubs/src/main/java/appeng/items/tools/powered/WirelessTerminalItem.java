// Stand-in for Applied Energistics 2: the wireless terminal item, linked to a network by a component.
package appeng.items.tools.powered;

import appeng.api.implementations.menuobjects.IMenuItem;
import appeng.api.implementations.menuobjects.ItemMenuHost;
import appeng.api.implementations.menuobjects.ItemMenuHostLocator;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class WirelessTerminalItem extends Item implements IMenuItem {
    public static final DataComponentType<SimpleContainer> LINKED_NETWORK = new DataComponentType<>("ae2:linked_network");

    public WirelessTerminalItem(String id) {
        super(id, 1);
    }

    @Override
    public ItemMenuHost getMenuHost(Player player, ItemMenuHostLocator locator, Object hitResult) {
        ItemStack stack = locator.locateItem(player);
        // Unlike AE2, there is no power or range check here: the network is simply the container
        // on the stack.
        return new ItemMenuHost(stack.get(LINKED_NETWORK));
    }
}
