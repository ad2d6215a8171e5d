// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a widget that is pressed by a click.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress();

    @Override
    protected void onClick(double mouseX, double mouseY) {
        this.onPress();
    }

    /** Plain grey button: lighter when hovered, dark with grey text when inactive. */
    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int fill = !this.f_93623_ ? 0xFF2C2C2C : this.m_198029_() ? 0xFF8A8A8A : 0xFF6E6E6E;
        graphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, fill);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(), this.m_252754_() + this.f_93618_ / 2,
            this.m_252907_() + (this.f_93619_ - 8) / 2, this.f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }
}
