// Stand-in for the host (Minecraft 1.20.1 with Forge 47): the fluid in a block, with the bucket it fills.
package net.minecraft.world.level.material;

import net.minecraft.world.item.Item;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(null);

    private final Item bucket;

    public FluidState(Item bucket) {
        this.bucket = bucket;
    }

    /** isEmpty: no fluid. */
    public boolean m_76178_() {
        return bucket == null;
    }

    /** The filled bucket an empty bucket becomes here, null when empty. */
    public Item getBucket() {
        return bucket;
    }
}
