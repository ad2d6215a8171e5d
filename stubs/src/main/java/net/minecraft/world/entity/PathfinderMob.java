// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a mob that walks to places.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<?> type, Level level) {
        super(type, level);
    }
}
