// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a creeper with its fuse direction.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    public Creeper(EntityType<?> type, Level level) {
        super(type, level);
    }

    private int swellDir = -1;

    /** getSwellDir: above 0 while the fuse burns. */
    public int m_32310_() {
        return swellDir;
    }

    public void setSwellDir(int swellDir) {
        this.swellDir = swellDir;
    }
}
