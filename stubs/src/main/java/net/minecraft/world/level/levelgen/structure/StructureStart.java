// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a placed structure and the box it fills.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;

public final class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, BlockPos.ZERO, BlockPos.ZERO);

    private final ResourceKey<Structure> structure;
    private final BlockPos min;
    private final BlockPos max;

    public StructureStart(ResourceKey<Structure> structure, BlockPos min, BlockPos max) {
        this.structure = structure;
        this.min = min;
        this.max = max;
    }

    /** isValid: a real structure, not INVALID_START. */
    public boolean m_73603_() {
        return structure != null;
    }

    public ResourceKey<Structure> getStructure() {
        return structure;
    }

    /** The position lies inside the box (corners inclusive). */
    public boolean contains(BlockPos pos) {
        return pos.m_123341_() >= min.m_123341_() && pos.m_123341_() <= max.m_123341_()
                && pos.m_123342_() >= min.m_123342_() && pos.m_123342_() <= max.m_123342_()
                && pos.m_123343_() >= min.m_123343_() && pos.m_123343_() <= max.m_123343_();
    }
}
