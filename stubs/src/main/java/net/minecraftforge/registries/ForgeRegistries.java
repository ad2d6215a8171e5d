// Stand-in for the host (Minecraft 1.20.1 with Forge 47): the Forge registries backed by the vanilla ones.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class ForgeRegistries {
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = wrap(BuiltInRegistries.f_256894_);

    private ForgeRegistries() {
    }

    private static <V> IForgeRegistry<V> wrap(Registry<V> registry) {
        return new IForgeRegistry<>() {
            @Override
            public ResourceKey<? extends Registry<V>> getRegistryKey() {
                return registry.key();
            }

            @Override
            public void register(ResourceLocation key, V value) {
                // Passes the entry straight to the vanilla registry; unlike Forge, there is no
                // check that the registry is still unlocked.
                registry.register(key, value);
            }
        };
    }
}
