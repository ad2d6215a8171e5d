// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a skeleton kind.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractSkeleton extends Monster {
    public AbstractSkeleton(EntityType<?> type, Level level) {
        super(type, level);
    }
}
