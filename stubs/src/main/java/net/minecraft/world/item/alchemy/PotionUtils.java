// Stand-in for the host (Minecraft 1.20.1 with Forge 47): the potion held in a stack's "Potion" NBT.
package net.minecraft.world.item.alchemy;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class PotionUtils {
    private PotionUtils() {
    }

    /** getPotion: from the "Potion" tag, EMPTY when none. */
    public static Potion m_43579_(ItemStack stack) {
        CompoundTag tag = stack.getTag();
        return tag == null || !tag.m_128425_("Potion", 8) ? Potions.EMPTY : Potion.byName(tag.m_128461_("Potion"));
    }

    public static ItemStack setPotion(ItemStack stack, Potion potion) {
        stack.getOrCreateTag().m_128359_("Potion", potion.toString());
        return stack;
    }
}
