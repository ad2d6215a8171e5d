// Stand-in for the host (Minecraft 1.20.1 with Forge 47): an item type with its tags and food flag.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public class Item {
    private final boolean edible;
    private final Set<TagKey<Item>> tags;

    @SafeVarargs
    public Item(boolean edible, TagKey<Item>... tags) {
        this.edible = edible;
        this.tags = Set.of(tags);
    }

    /** Has food properties. */
    public boolean isEdible() {
        return edible;
    }

    public Set<TagKey<Item>> getTags() {
        return tags;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.m_7981_(this));
    }
}
