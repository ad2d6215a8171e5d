// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a piglin kind.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import net.minecraft.world.entity.monster.Monster;

public abstract class AbstractPiglin extends Monster {
    public AbstractPiglin(EntityType<?> type, Level level) {
        super(type, level);
    }
}
