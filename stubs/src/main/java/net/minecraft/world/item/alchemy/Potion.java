// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a potion type, found by its id.
package net.minecraft.world.item.alchemy;

import java.util.HashMap;
import java.util.Map;

public class Potion {
    private static final Map<String, Potion> BY_NAME = new HashMap<>();

    private final String name;

    public Potion(String name) {
        this.name = name;
        BY_NAME.put(name, this);
    }

    /** The potion with this id ("minecraft:water" or "water"), EMPTY when unknown. */
    public static Potion byName(String id) {
        return BY_NAME.getOrDefault(id.startsWith("minecraft:") ? id.substring(10) : id, Potions.EMPTY);
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
