// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a rectangle on a screen with a label.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Records hover on each render, and on a left click inside an active widget plays the click sound
 * and then calls onClick. Unlike vanilla, it has no visible flag, so render and mouseClicked never
 * skip a widget, and its position is fixed at construction, with no setX or setY.
 */
public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    private static final SoundEvent BUTTON_CLICK = SoundEvent.m_262824_(new ResourceLocation("minecraft", "ui.button.click"));

    protected int f_93618_;
    protected int f_93619_;
    public boolean f_93623_ = true;
    private final int x;
    private final int y;
    private final Component message;
    private boolean hovered;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    public int m_252754_() {
        return this.x;
    }

    public int m_252907_() {
        return this.y;
    }

    public int getWidth() {
        return this.f_93618_;
    }

    public int getHeight() {
        return this.f_93619_;
    }

    public Component m_6035_() {
        return this.message;
    }

    /** isHoveredOrFocused: the mouse was over it at the last render (no keyboard focus here). */
    public boolean m_198029_() {
        return this.hovered;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.hovered = this.isMouseOver(mouseX, mouseY);
        this.m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    /** playDownSound: the vanilla button click. */
    public void m_7435_(SoundManager soundManager) {
        soundManager.m_120367_(SimpleSoundInstance.m_119755_(BUTTON_CLICK, 1.0F, 0.25F));
    }

    /** A left click inside an active widget plays its sound and presses it. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!this.f_93623_ || button != 0 || !this.isMouseOver(mouseX, mouseY)) {
            return false;
        }
        this.m_7435_(Minecraft.m_91087_().m_91106_());
        this.onClick(mouseX, mouseY);
        return true;
    }

    protected abstract void onClick(double mouseX, double mouseY);

    private boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.f_93618_ && mouseY < this.y + this.f_93619_;
    }
}
