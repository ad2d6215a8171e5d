// Stand-in for the host (Minecraft 1.20.1 with Forge 47): extra data kept at a block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class BlockEntity {
    protected final BlockPos worldPosition;
    private boolean changed;

    public BlockEntity(BlockPos pos) {
        this.worldPosition = pos.m_7949_();
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    /** setChanged: marks the data as needing a save. */
    public void m_6596_() {
        changed = true;
    }

    public boolean isChanged() {
        return changed;
    }
}
