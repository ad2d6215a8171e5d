// Stand-in for the host (Minecraft 1.20.1 with Forge 47): the text on a sign, front and back, and its wax.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private SignText backText = new SignText();
    private boolean waxed;

    public SignBlockEntity(BlockPos pos) {
        super(pos);
    }

    /** getFrontText */
    public SignText m_277142_() {
        return frontText;
    }

    public SignText getBackText() {
        return backText;
    }

    /** setText: returns whether the side changed. */
    public boolean m_276956_(SignText text, boolean front) {
        SignText old = front ? frontText : backText;
        if (front) {
            frontText = text;
        } else {
            backText = text;
        }
        return old != text;
    }

    /** setWaxed: returns whether it changed. */
    public boolean m_277031_(boolean waxed) {
        boolean changed = this.waxed != waxed;
        this.waxed = waxed;
        return changed;
    }

    public boolean isWaxed() {
        return waxed;
    }
}
