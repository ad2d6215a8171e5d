// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a two-block-tall door (open, half).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class DoorBlock extends Block {
    /** HALF */
    public static final EnumProperty<DoubleBlockHalf> f_52730_ = EnumProperty.create("half", DoubleBlockHalf.class);

    public DoorBlock(Properties properties) {
        super(properties.partial().state(BlockStateProperties.f_61446_, false).state(f_52730_, DoubleBlockHalf.LOWER));
    }
}
