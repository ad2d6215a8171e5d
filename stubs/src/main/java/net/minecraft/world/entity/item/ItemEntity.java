// Stand-in for the host (Minecraft 1.20.1 with Forge 47): an item stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    public ItemEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    private ItemStack stack = ItemStack.EMPTY;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        // Only the position is set; the game's constructor also gives the item a small random
        // starting motion.
        m_20219_(new Vec3(x, y, z));
        this.stack = stack;
    }

    /** getItem */
    public ItemStack m_32055_() {
        return stack;
    }

    public void setItem(ItemStack stack) {
        this.stack = stack;
    }

    @Override
    public String toString() {
        return super.toString() + " (" + stack + ")";
    }
}
