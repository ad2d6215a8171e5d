// Stand-in for the host (Minecraft 1.20.1 with Forge 47): the items the mod names plus a few for tests.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;

public final class Items {
    public static final Item AIR = reg("air", new Item(false));
    /** CRAFTING_TABLE */
    public static final Item f_41960_ = reg("crafting_table");
    /** SHIELD */
    public static final Item f_42740_ = reg("shield");
    /** BEACON */
    public static final Item f_42065_ = reg("beacon");
    /** ENDER_EYE */
    public static final Item f_42545_ = reg("ender_eye");
    /** IRON_INGOT */
    public static final Item f_42416_ = reg("iron_ingot");
    /** BLAZE_ROD */
    public static final Item f_42585_ = reg("blaze_rod");
    /** DIAMOND */
    public static final Item f_42415_ = reg("diamond");
    /** ENDER_PEARL */
    public static final Item f_42584_ = reg("ender_pearl");
    /** ELYTRA */
    public static final Item f_42741_ = reg("elytra");
    /** WITHER_SKELETON_SKULL */
    public static final Item f_42679_ = reg("wither_skeleton_skull");
    /** DRAGON_EGG */
    public static final Item f_42104_ = reg("dragon_egg");
    /** STONE_SWORD */
    public static final Item f_42425_ = reg("stone_sword");
    /** STONE_SHOVEL */
    public static final Item f_42426_ = reg("stone_shovel");
    /** STONE_PICKAXE */
    public static final Item f_42427_ = reg("stone_pickaxe");
    /** STONE_AXE */
    public static final Item f_42428_ = reg("stone_axe");
    /** STONE_HOE */
    public static final Item f_42429_ = reg("stone_hoe");
    /** POTION */
    public static final Item f_42589_ = reg("potion");
    /** SPLASH_POTION */
    public static final Item f_42736_ = reg("splash_potion");
    /** LINGERING_POTION */
    public static final Item f_42739_ = reg("lingering_potion");
    /** GOLD_INGOT */
    public static final Item f_42417_ = reg("gold_ingot");
    /** GOLD_NUGGET */
    public static final Item f_42587_ = reg("gold_nugget");
    /** GOLDEN_SWORD */
    public static final Item f_42430_ = reg("golden_sword");
    /** GOLDEN_SHOVEL */
    public static final Item f_42431_ = reg("golden_shovel");
    /** GOLDEN_PICKAXE */
    public static final Item f_42432_ = reg("golden_pickaxe");
    /** GOLDEN_AXE */
    public static final Item f_42433_ = reg("golden_axe");
    /** GOLDEN_HOE */
    public static final Item f_42434_ = reg("golden_hoe");
    /** GOLDEN_HELMET */
    public static final Item f_42476_ = reg("golden_helmet");
    /** GOLDEN_CHESTPLATE */
    public static final Item f_42477_ = reg("golden_chestplate");
    /** GOLDEN_LEGGINGS */
    public static final Item f_42478_ = reg("golden_leggings");
    /** GOLDEN_BOOTS */
    public static final Item f_42479_ = reg("golden_boots");
    /** GOLDEN_APPLE */
    public static final Item f_42436_ = reg("golden_apple", new Item(true));
    /** ENCHANTED_GOLDEN_APPLE */
    public static final Item f_42437_ = reg("enchanted_golden_apple", new Item(true));
    public static final Item BREAD = reg("bread", new Item(true));
    /**
     * The tag is fixed in the constructor here; in the game an item's tags come from data-pack tag
     * files loaded with the world, not from the item itself.
     */
    public static final Item OAK_LOG = reg("oak_log", new Item(false, ItemTags.f_13182_));
    public static final Item f_42446_ = reg("bucket");
    public static final Item WATER_BUCKET = reg("water_bucket");

    private Items() {
    }

    /**
     * Items made this way carry no food, tags or other properties, unlike the game, where each
     * item has its own settings such as durability and how many fit in a stack.
     */
    private static Item reg(String id) {
        return reg(id, new Item(false));
    }

    private static Item reg(String id, Item item) {
        return BuiltInRegistries.ITEM.register(new ResourceLocation("minecraft", id), item);
    }
}
