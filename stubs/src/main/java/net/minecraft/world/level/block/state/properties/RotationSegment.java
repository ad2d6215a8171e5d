// Stand-in for the host (Minecraft 1.20.1 with Forge 47): the 16 rotations of standing signs.
package net.minecraft.world.level.block.state.properties;

public final class RotationSegment {
    private RotationSegment() {
    }

    /**
     * convertToSegment: the segment a yaw (degrees, 0 = facing south, 90 = west) falls in; rotation 0
     * faces south, 4 west, 8 north, 12 east.
     */
    public static int m_246374_(float yaw) {
        return (int) Math.floor(yaw * 16.0 / 360.0 + 0.5) & 15;
    }
}
