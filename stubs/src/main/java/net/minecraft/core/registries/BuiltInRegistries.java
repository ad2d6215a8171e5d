// Stand-in for the host (Minecraft 1.20.1 with Forge 47): the built-in registries.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    /** SOUND_EVENT */
    public static final Registry<SoundEvent> f_256894_ = new Registry<>(Registries.SOUND_EVENT);
    /** BLOCK, defaulted to minecraft:air */
    public static final DefaultedRegistry<Block> f_256975_ =
            new DefaultedRegistry<>(Registries.BLOCK, new ResourceLocation("minecraft", "air"));
    public static final DefaultedRegistry<Item> ITEM =
            new DefaultedRegistry<>(Registries.ITEM, new ResourceLocation("minecraft", "air"));
    public static final DefaultedRegistry<EntityType<?>> ENTITY_TYPE =
            new DefaultedRegistry<>(Registries.ENTITY_TYPE, new ResourceLocation("minecraft", "pig"));

    private BuiltInRegistries() {
    }

    /**
     * Fills the registries by loading the classes whose constants register themselves (the host calls
     * this once at start, before the mod loads). By name, so that no class refers back while initialising.
     */
    public static void bootStrap() {
        for (String name : new String[] {"net.minecraft.sounds.SoundEvents", "net.minecraft.world.level.block.Blocks",
                "net.minecraft.world.item.Items", "net.minecraft.world.entity.EntityType"}) {
            try {
                Class.forName(name, true, BuiltInRegistries.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Missing host class " + name, e);
            }
        }
    }
}
