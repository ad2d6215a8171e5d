// Stand-in for the host (Minecraft 1.20.1 with Forge 47): one side of a sign, immutable (4 lines, colour, glow).
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;

public final class SignText {
    private final Component[] messages;
    private final DyeColor color;
    private final boolean glowing;

    public SignText() {
        this(new Component[] {empty(), empty(), empty(), empty()}, DyeColor.BLACK, false);
    }

    private SignText(Component[] messages, DyeColor color, boolean glowing) {
        this.messages = messages;
        this.color = color;
        this.glowing = glowing;
    }

    private static Component empty() {
        return Component.m_237113_("");
    }

    /** setColor */
    public SignText m_276901_(DyeColor color) {
        return new SignText(messages, color, glowing);
    }

    /** setHasGlowingText */
    public SignText m_277132_(boolean glowing) {
        return new SignText(messages, color, glowing);
    }

    /** setMessage: line 0-3. */
    public SignText m_276913_(int line, Component message) {
        Component[] copy = messages.clone();
        copy[line] = message;
        return new SignText(copy, color, glowing);
    }

    /** getMessage */
    public Component m_277138_(int line, boolean filtered) {
        // The filtered flag is ignored here; the game keeps a separate filtered copy of each line
        // and returns it when the flag is set.
        return messages[line];
    }

    public DyeColor getColor() {
        return color;
    }

    public boolean hasGlowingText() {
        return glowing;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Component message : messages) {
            text.append(text.length() == 0 ? "" : " | ").append(message.getString());
        }
        return "\"" + text + "\" (" + color.getName() + (glowing ? ", glowing" : "") + ")";
    }
}
