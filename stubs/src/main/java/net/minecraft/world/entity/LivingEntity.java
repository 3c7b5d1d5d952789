// Stand-in for Minecraft: an entity that wears equipment.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;

public abstract class LivingEntity extends Entity {
    public abstract ItemStack getItemBySlot(EquipmentSlot slot);
}
