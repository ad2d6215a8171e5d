// Stand-in for the host (Minecraft 1.20.1 with Forge 47): the GUI font, measured with a java.awt font.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public class Font {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    public final int lineHeight = 9;
    final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9);
    private final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(this.awtFont);

    /** Width of the text in GUI pixels. */
    public int width(String text) {
        return this.metrics.stringWidth(text);
    }
}
