// Stand-in for the host (Minecraft 1.20.1 with Forge 47): biome keys.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Two keys only; the game lists every vanilla biome.
 */
public final class Biomes {
    public static final ResourceKey<Biome> PLAINS = key("plains");
    /** DEEP_DARK */
    public static final ResourceKey<Biome> f_220594_ = key("deep_dark");

    private Biomes() {
    }

    private static ResourceKey<Biome> key(String path) {
        return ResourceKey.create(Registries.BIOME, new ResourceLocation("minecraft", path));
    }
}
