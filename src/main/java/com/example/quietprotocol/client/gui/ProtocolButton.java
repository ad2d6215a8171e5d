/*
 * Button subclass that replaces the parent's drawing with a translucent fill, a one-pixel border
 * and centred text, each shaded by f_93623_ and by hover, where hover counts only when m_198029_
 * and f_93623_ are both true, so a button with f_93623_ false never brightens. The parent's click
 * sound is swapped for a quieter one.
 */
package com.example.quietprotocol.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

public final class ProtocolButton extends Button {
    private static final int TEXT_ACTIVE = 0xE6E7EB;
    private static final int TEXT_INACTIVE = 0x6B6C71;
    private static final int TEXT_HOVER = 0xFFFFFF;

    public ProtocolButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message, onPress, Button.f_252438_);
    }

    @Override
    protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int x1 = this.m_252754_();
        int y1 = this.m_252907_();
        int x2 = x1 + this.f_93618_;
        int y2 = y1 + this.f_93619_;
        boolean hover = this.m_198029_() && this.f_93623_;

        // Three fill alphas: 0.58 on hover gives (int)(0.58*255) = 147, 0.48 gives 122, and 0.22
        // gives 56 when f_93623_ is false. The clamp keeps the value in 0..255 before it is
        // shifted into the top byte over RGB 0x111214.
        float bgAlpha = this.f_93623_ ? (hover ? 0.58F : 0.48F) : 0.22F;
        guiGraphics.m_280509_(x1, y1, x2, y2, (Mth.m_14045_((int) (bgAlpha * 255.0F), 0, 255) << 24) | 0x111214);

        int borderA = this.f_93623_ ? (hover ? 168 : 124) : 64;
        int border = (borderA << 24) | (hover ? 0xC9CCD4 : 0x6D7078);
        // Four calls with one-pixel-thick ranges trace the top, bottom, left and right edges
        // inside the x1..x2, y1..y2 box.
        guiGraphics.m_280509_(x1, y1, x2, y1 + 1, border);
        guiGraphics.m_280509_(x1, y2 - 1, x2, y2, border);
        guiGraphics.m_280509_(x1, y1, x1 + 1, y2, border);
        guiGraphics.m_280509_(x2 - 1, y1, x2, y2, border);

        int textColor = this.f_93623_ ? (hover ? TEXT_HOVER : TEXT_ACTIVE) : TEXT_INACTIVE;
        // The x argument is the horizontal midpoint. With a height of 30 the y offset is (30 - 8)
        // / 2 = 11.
        guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(), x1 + this.f_93618_ / 2, y1 + (this.f_93619_ - 8) / 2, textColor);
    }

    @Override
    public void m_7435_(SoundManager soundManager) {
        // Silent while f_93623_ is false; otherwise a quiet, slightly high-pitched click replaces
        // the parent's sound. m_119755_ takes pitch before volume: pitch 1.08, volume 0.22.
        if (!this.f_93623_) {
            return;
        }
        soundManager.m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12019_, 1.08F, 0.22F));
    }
}
