// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a standing sign (16 rotations) with its sign entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class StandingSignBlock extends Block {
    /** ROTATION */
    public static final IntegerProperty f_56987_ = IntegerProperty.create("rotation", 0, 15);

    public StandingSignBlock(Properties properties) {
        super(properties.noCollission().blockEntity().state(f_56987_, 0));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SignBlockEntity(pos);
    }
}
