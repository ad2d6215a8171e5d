// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a piglin brute.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class PiglinBrute extends AbstractPiglin {
    public PiglinBrute(EntityType<?> type, Level level) {
        super(type, level);
    }
}
