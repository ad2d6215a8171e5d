// Stand-in for the host (Minecraft 1.20.1 with Forge 47): shared block state properties.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
    /** OPEN */
    public static final BooleanProperty f_61446_ = BooleanProperty.create("open");
    /** LIT */
    public static final BooleanProperty f_61443_ = BooleanProperty.create("lit");

    private BlockStateProperties() {
    }
}
