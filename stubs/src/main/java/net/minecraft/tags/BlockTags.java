// Stand-in for the host (Minecraft 1.20.1 with Forge 47): block tags the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /** LEAVES */
    public static final TagKey<Block> f_13035_ = create("leaves");
    /** FLOWERS */
    public static final TagKey<Block> f_13041_ = create("flowers");
    /** CROPS */
    public static final TagKey<Block> f_13073_ = create("crops");
    /** WOODEN_DOORS */
    public static final TagKey<Block> f_13095_ = create("wooden_doors");
    /** WOODEN_TRAPDOORS */
    public static final TagKey<Block> f_13102_ = create("wooden_trapdoors");

    private BlockTags() {
    }

    private static TagKey<Block> create(String path) {
        return TagKey.create(Registries.BLOCK, new ResourceLocation("minecraft", path));
    }
}
