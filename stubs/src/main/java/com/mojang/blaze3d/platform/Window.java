// Stand-in for the host (Minecraft 1.20.1 with Forge 47): the game window, by its GUI-scaled size.
package com.mojang.blaze3d.platform;

public final class Window {
    private final int guiWidth;
    private final int guiHeight;

    public Window(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int m_85445_() {
        return this.guiWidth;
    }

    public int m_85446_() {
        return this.guiHeight;
    }
}
