// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a raid member (pillager).
package net.minecraft.world.entity.raid;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import net.minecraft.world.entity.monster.PatrollingMonster;

public class Raider extends PatrollingMonster {
    public Raider(EntityType<?> type, Level level) {
        super(type, level);
    }
}
