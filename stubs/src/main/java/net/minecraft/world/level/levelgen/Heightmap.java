// Stand-in for the host (Minecraft 1.20.1 with Forge 47): which blocks count as a column's surface.
package net.minecraft.world.level.levelgen;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        WORLD_SURFACE,
        OCEAN_FLOOR,
        MOTION_BLOCKING,
        MOTION_BLOCKING_NO_LEAVES;

        /** Whether a block in this state is part of the surface. */
        public boolean test(BlockState state) {
            boolean blocksMotion = state.hasCollision() || !state.m_60819_().m_76178_();
            return switch (this) {
                case WORLD_SURFACE -> !state.m_60795_();
                case OCEAN_FLOOR -> state.hasCollision();
                case MOTION_BLOCKING -> blocksMotion;
                case MOTION_BLOCKING_NO_LEAVES -> blocksMotion && !state.m_204336_(BlockTags.f_13035_);
            };
        }
    }
}
