// Stand-in for the host (Minecraft 1.20.1 with Forge 47): which half of a two-block-tall block.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
    UPPER,
    LOWER
}
