// Stand-in for the host (Minecraft 1.20.1 with Forge 47): word-wrapped, centred text lines.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

public interface MultiLineLabel {
    MultiLineLabel f_94331_ = (graphics, centerX, y, lineHeight, rgb) -> y;

    /** create: splits at line breaks, then wraps words so no line is wider than maxWidth. */
    static MultiLineLabel m_94341_(Font font, FormattedText text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && font.width(joined) > maxWidth) {
                    lines.add(line);
                    line = word;
                } else {
                    line = joined;
                }
            }
            lines.add(line);
        }
        return (graphics, centerX, y, lineHeight, rgb) -> {
            for (String line : lines) {
                graphics.m_280653_(font, Component.m_237113_(line), centerX, y, rgb);
                y += lineHeight;
            }
            return y;
        };
    }

    /** renderCentered: draws the lines centred on centerX from y down; returns the y below them. */
    int m_6514_(GuiGraphics graphics, int centerX, int y, int lineHeight, int rgb);
}
