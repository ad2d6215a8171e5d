// Stand-in for the host (Minecraft 1.20.1 with Forge 47): potion types the mod names plus one brewed.
package net.minecraft.world.item.alchemy;

public final class Potions {
    public static final Potion EMPTY = new Potion("empty");
    /** WATER */
    public static final Potion f_43599_ = new Potion("water");
    /** MUNDANE */
    public static final Potion f_43600_ = new Potion("mundane");
    /** THICK */
    public static final Potion f_43601_ = new Potion("thick");
    /** AWKWARD */
    public static final Potion f_43602_ = new Potion("awkward");
    public static final Potion NIGHT_VISION = new Potion("night_vision");

    private Potions() {
    }
}
