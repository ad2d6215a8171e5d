// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a trapdoor (open).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class TrapDoorBlock extends Block {
    public TrapDoorBlock(Properties properties) {
        super(properties.partial().state(BlockStateProperties.f_61446_, false));
    }
}
