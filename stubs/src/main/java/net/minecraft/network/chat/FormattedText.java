// Stand-in for the host (Minecraft 1.20.1 with Forge 47): text that can be shown.
package net.minecraft.network.chat;

public interface FormattedText {
    /** The plain text, translations resolved. */
    String getString();
}
