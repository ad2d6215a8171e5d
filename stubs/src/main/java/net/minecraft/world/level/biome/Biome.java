// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a biome, known by its key.
package net.minecraft.world.level.biome;

import net.minecraft.resources.ResourceKey;

public class Biome {
    private final ResourceKey<Biome> key;

    public Biome(ResourceKey<Biome> key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key.m_135782_().toString();
    }
}
