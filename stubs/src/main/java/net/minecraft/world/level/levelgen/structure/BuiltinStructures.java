// Stand-in for the host (Minecraft 1.20.1 with Forge 47): the structure keys the mod looks for.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds only twelve of the vanilla structure keys; Minecraft's class also defines others, such as
 * desert pyramids and ocean monuments.
 */
public final class BuiltinStructures {
    /** ANCIENT_CITY */
    public static final ResourceKey<Structure> f_226492_ = key("ancient_city");
    /** PILLAGER_OUTPOST */
    public static final ResourceKey<Structure> f_209845_ = key("pillager_outpost");
    /** VILLAGE_PLAINS */
    public static final ResourceKey<Structure> f_209864_ = key("village_plains");
    /** VILLAGE_DESERT */
    public static final ResourceKey<Structure> f_209865_ = key("village_desert");
    /** VILLAGE_SAVANNA */
    public static final ResourceKey<Structure> f_209866_ = key("village_savanna");
    /** VILLAGE_SNOWY */
    public static final ResourceKey<Structure> f_209867_ = key("village_snowy");
    /** VILLAGE_TAIGA */
    public static final ResourceKey<Structure> f_209868_ = key("village_taiga");
    /** MINESHAFT */
    public static final ResourceKey<Structure> f_209846_ = key("mineshaft");
    /** MINESHAFT_MESA */
    public static final ResourceKey<Structure> f_209847_ = key("mineshaft_mesa");
    /** FORTRESS */
    public static final ResourceKey<Structure> f_209859_ = key("fortress");
    /** BASTION_REMNANT */
    public static final ResourceKey<Structure> f_209863_ = key("bastion_remnant");
    /** STRONGHOLD */
    public static final ResourceKey<Structure> f_209855_ = key("stronghold");

    private BuiltinStructures() {
    }

    private static ResourceKey<Structure> key(String path) {
        return ResourceKey.create(Registries.STRUCTURE, new ResourceLocation("minecraft", path));
    }
}
