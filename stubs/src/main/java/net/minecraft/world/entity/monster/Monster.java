// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a hostile mob.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class Monster extends PathfinderMob implements Enemy {
    public Monster(EntityType<?> type, Level level) {
        super(type, level);
    }
}
