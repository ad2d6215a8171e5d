// Stand-in for the host (Minecraft 1.20.1 with Forge 47): finds the structures standing in a level.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final List<StructureStart> starts;

    public StructureManager(List<StructureStart> starts) {
        this.starts = starts;
    }

    /** getStructureWithPieceAt: the start of that structure covering pos, or INVALID_START. */
    public StructureStart m_220488_(BlockPos pos, ResourceKey<Structure> structure) {
        for (StructureStart start : starts) {
            if (structure.equals(start.getStructure()) && start.contains(pos)) {
                return start;
            }
        }
        return StructureStart.INVALID_START;
    }
}
