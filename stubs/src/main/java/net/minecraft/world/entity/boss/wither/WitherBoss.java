// Stand-in for the host (Minecraft 1.20.1 with Forge 47): the wither.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import net.minecraft.world.entity.monster.Monster;

public class WitherBoss extends Monster {
    public WitherBoss(EntityType<?> type, Level level) {
        super(type, level);
    }
}
