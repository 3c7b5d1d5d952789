// Stand-in for Applied Energistics 2: a held terminal's view of the network it is linked to.
package appeng.api.implementations.menuobjects;

import appeng.api.config.Actionable;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.storage.ILinkStatus;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ItemMenuHost {
    private final SimpleContainer network;

    public ItemMenuHost(SimpleContainer network) {
        this.network = network;
    }

    public long insert(Player player, AEKey what, long amount, Actionable mode) {
        if (network == null || !(what instanceof AEItemKey key)) {
            return 0;
        }
        ItemStack stack = key.toStack((int) Math.min(amount, Integer.MAX_VALUE));
        // The network here is a plain slot container, not an AE2 grid; SIMULATE tries the insert
        // on a copy of it.
        SimpleContainer target = mode == Actionable.MODULATE ? network : copyOf(network);
        return stack.getCount() - target.addItem(stack).getCount();
    }

    public ILinkStatus getLinkStatus() {
        return () -> network != null;
    }

    private static SimpleContainer copyOf(SimpleContainer container) {
        SimpleContainer copy = new SimpleContainer(container.getContainerSize());
        for (int i = 0; i < container.getContainerSize(); i++) {
            copy.setItem(i, container.getItem(i).copy());
        }
        return copy;
    }
}
