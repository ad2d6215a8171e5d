// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a block type with its tags and default state.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    private final Set<TagKey<Block>> tags = new HashSet<>();
    private final BlockState defaultState;

    public Block(Properties properties) {
        super(properties);
        this.defaultState = new BlockState(this, defaultValues());
    }

    /** defaultBlockState */
    public BlockState m_49966_() {
        return defaultState;
    }

    public Set<TagKey<Block>> getTags() {
        return tags;
    }

    /** The block entity a newly placed state gets, or null. */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return state.m_155947_() ? new BlockEntity(pos) : null;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.f_256975_.m_7981_(this));
    }
}
