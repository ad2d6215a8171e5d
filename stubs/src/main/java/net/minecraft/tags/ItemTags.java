// Stand-in for the host (Minecraft 1.20.1 with Forge 47): item tags the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    /** LOGS */
    public static final TagKey<Item> f_13182_ = TagKey.create(Registries.ITEM, new ResourceLocation("minecraft", "logs"));

    private ItemTags() {
    }
}
