// Stand-in for Curios: the entry point that gives each entity its curio slots.
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private static final Map<LivingEntity, ICuriosItemHandler> HANDLERS = new WeakHashMap<>();

    private CuriosApi() {
    }

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        // Every entity gets a four-slot handler here, made on first use, where Curios returns an
        // empty Optional for entities without curio slots.
        return Optional.of(HANDLERS.computeIfAbsent(entity, e -> new Handler()));
    }

    private static final class Handler implements ICuriosItemHandler {
        private static final String IDENTIFIER = "curio";
        private final SimpleContainer slots = new SimpleContainer(4);

        @Override
        public List<SlotResult> findCurios(Predicate<ItemStack> filter) {
            List<SlotResult> results = new ArrayList<>();
            for (int i = 0; i < slots.getContainerSize(); i++) {
                ItemStack stack = slots.getItem(i);
                if (!stack.isEmpty() && filter.test(stack)) {
                    results.add(new SlotResult(new SlotContext(IDENTIFIER, i, false), stack));
                }
            }
            return results;
        }

        @Override
        public void setEquippedCurio(String identifier, int index, ItemStack stack) {
            if (IDENTIFIER.equals(identifier) && index >= 0 && index < slots.getContainerSize()) {
                slots.setItem(index, stack);
            }
        }
    }
}
