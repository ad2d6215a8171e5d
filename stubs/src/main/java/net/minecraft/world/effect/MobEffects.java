// Stand-in for the host (Minecraft 1.20.1 with Forge 47): the status effects the mod names.
package net.minecraft.world.effect;

public final class MobEffects {
    /** DARKNESS */
    public static final MobEffect f_216964_ = new MobEffect("minecraft:darkness");

    private MobEffects() {
    }
}
