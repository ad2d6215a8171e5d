// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a wither skeleton.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class WitherSkeleton extends AbstractSkeleton {
    public WitherSkeleton(EntityType<?> type, Level level) {
        super(type, level);
    }
}
