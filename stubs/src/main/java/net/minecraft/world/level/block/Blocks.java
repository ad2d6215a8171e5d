// Stand-in for the host (Minecraft 1.20.1 with Forge 47): the blocks the mod names plus a few for test worlds.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;

public final class Blocks {
    /** AIR */
    public static final Block f_50016_ = reg("air", new Block(p(0).noCollission().replaceable()));
    public static final Block STONE = reg("stone", new Block(p(1.5F)));
    public static final Block DIRT = reg("dirt", new Block(p(0.5F)));
    public static final Block GRASS_BLOCK = reg("grass_block", new Block(p(0.6F)));
    public static final Block OAK_PLANKS = reg("oak_planks", new Block(p(2)));
    /**
     * Water here is a plain block without the level property; the game's water is a liquid block
     * whose state carries a level from 0 to 15.
     */
    public static final Block WATER = reg("water", new Block(p(100).noCollission().replaceable()
            .fluid(new FluidState(Items.WATER_BUCKET))));
    /** BEDROCK */
    public static final Block f_50752_ = reg("bedrock", new Block(p(-1)));
    /** OBSIDIAN */
    public static final Block f_50080_ = reg("obsidian", new Block(p(50)));
    /** CRYING_OBSIDIAN */
    public static final Block f_50723_ = reg("crying_obsidian", new Block(p(50).lightLevel(10)));
    /** COAL_ORE */
    public static final Block f_49997_ = reg("coal_ore", new Block(p(3)));
    /** DEEPSLATE_COAL_ORE */
    public static final Block f_152469_ = reg("deepslate_coal_ore", new Block(p(4.5F)));
    /** NETHER_GOLD_ORE */
    public static final Block f_49998_ = reg("nether_gold_ore", new Block(p(3)));
    /** GLASS */
    public static final Block f_50058_ = reg("glass", new Block(p(0.3F).noOcclusion()));
    /** GLASS_PANE */
    public static final Block f_50185_ = reg("glass_pane", new Block(p(0.3F).partial()));
    public static final Block OAK_LEAVES = reg("oak_leaves", new Block(p(0.2F)), BlockTags.f_13035_);
    public static final Block POPPY = reg("poppy", new Block(p(0).noCollission()), BlockTags.f_13041_);
    public static final Block WHEAT = reg("wheat", new Block(p(0).noCollission()), BlockTags.f_13073_);
    /** VINE */
    public static final Block f_50191_ = reg("vine", new Block(p(0.2F).noCollission().replaceable()));
    /** TALL_GRASS */
    public static final Block f_50359_ = reg("tall_grass", new Block(p(0).noCollission().replaceable()));
    /** GRASS (short grass) */
    public static final Block f_50034_ = reg("grass", new Block(p(0).noCollission().replaceable()));
    /** FERN */
    public static final Block f_50035_ = reg("fern", new Block(p(0).noCollission().replaceable()));
    /** LARGE_FERN */
    public static final Block f_50360_ = reg("large_fern", new Block(p(0).noCollission().replaceable()));
    /** DEAD_BUSH */
    public static final Block f_50036_ = reg("dead_bush", new Block(p(0).noCollission().replaceable()));
    /** COBWEB */
    public static final Block f_50033_ = reg("cobweb", new Block(p(4).noCollission()));
    /** TORCH */
    public static final Block f_50081_ = reg("torch", new Block(p(0).noCollission().lightLevel(14)));
    /** WALL_TORCH */
    public static final Block f_50082_ = reg("wall_torch", new Block(p(0).noCollission().lightLevel(14)));
    /** SOUL_TORCH */
    public static final Block f_50139_ = reg("soul_torch", new Block(p(0).noCollission().lightLevel(10)));
    /** SOUL_WALL_TORCH */
    public static final Block f_50140_ = reg("soul_wall_torch", new Block(p(0).noCollission().lightLevel(10)));
    /** REDSTONE_TORCH */
    public static final Block f_50174_ = reg("redstone_torch", new Block(lit(p(0).noCollission(), 7, true)));
    /** REDSTONE_WALL_TORCH */
    public static final Block f_50123_ = reg("redstone_wall_torch", new Block(lit(p(0).noCollission(), 7, true)));
    /** LANTERN */
    public static final Block f_50681_ = reg("lantern", new Block(p(3.5F).partial().lightLevel(15)));
    /** SOUL_LANTERN */
    public static final Block f_50682_ = reg("soul_lantern", new Block(p(3.5F).partial().lightLevel(10)));
    /** FURNACE */
    public static final Block f_50094_ = reg("furnace", new Block(lit(p(3.5F).blockEntity(), 13, false)));
    public static final Block CAMPFIRE = reg("campfire", new Block(lit(p(2).partial().blockEntity(), 15, true)));
    /**
     * Candle light stays 3 while lit; the game gives 3 per candle, as its candle state also counts
     * 1 to 4 candles.
     */
    public static final Block CANDLE = reg("candle", new Block(lit(p(0.1F).partial(), 3, false)));
    /**
     * These doors, trapdoors and gates carry only open (doors also half); the game's add facing
     * and powered, among others.
     */
    public static final Block OAK_DOOR = reg("oak_door", new DoorBlock(p(3)), BlockTags.f_13095_);
    public static final Block OAK_TRAPDOOR = reg("oak_trapdoor", new TrapDoorBlock(p(3)), BlockTags.f_13102_);
    public static final Block OAK_FENCE_GATE = reg("oak_fence_gate", new FenceGateBlock(p(2)));
    /** DARK_OAK_SIGN */
    public static final Block f_50153_ = reg("dark_oak_sign", new StandingSignBlock(p(1)));
    /** NETHER_PORTAL */
    public static final Block f_50142_ = reg("nether_portal", new Block(p(-1).noCollission().lightLevel(11)));
    /** END_PORTAL_FRAME */
    public static final Block f_50258_ = reg("end_portal_frame", new Block(p(-1).partial().lightLevel(1)));
    /** DRAGON_EGG */
    public static final Block f_50260_ = reg("dragon_egg", new Block(p(3).partial().lightLevel(1)));
    /** SPAWNER */
    public static final Block f_50085_ = reg("spawner", new Block(p(5).noOcclusion().blockEntity()));
    /** BEACON */
    public static final Block f_50273_ = reg("beacon", new Block(p(3).noOcclusion().blockEntity().lightLevel(15)));

    private Blocks() {
    }

    private static Properties p(float hardness) {
        return Properties.of().strength(hardness);
    }

    private static Properties lit(Properties properties, int light, boolean litByDefault) {
        return properties.lightLevel(light).state(BlockStateProperties.f_61443_, litByDefault);
    }

    @SafeVarargs
    private static Block reg(String id, Block block, TagKey<Block>... tags) {
        // Tags are fixed here at registration; the game binds block tags when data pack tag files
        // load.
        block.getTags().addAll(java.util.List.of(tags));
        return BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", id), block);
    }
}
