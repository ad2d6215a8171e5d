// Stand-in for the host (Minecraft 1.20.1 with Forge 47): blend state used when GuiGraphics blits.
package com.mojang.blaze3d.systems;

import java.awt.AlphaComposite;

public final class RenderSystem {
    private static boolean blend;
    // GL starts with blend func (ONE, ZERO): the source replaces what is below.
    private static int blendRule = AlphaComposite.SRC;

    private RenderSystem() {
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    /** (SRC_ALPHA, ONE_MINUS_SRC_ALPHA): plain alpha blending. */
    public static void defaultBlendFunc() {
        blendRule = AlphaComposite.SRC_OVER;
    }

    /** How a texture draw with the given tint alpha is put over the image. */
    public static AlphaComposite composite(float alpha) {
        return blend ? AlphaComposite.getInstance(blendRule, alpha) : AlphaComposite.Src;
    }
}
