// Stand-in for the host (Minecraft 1.20.1 with Forge 47): something that takes mouse input.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    /** True when the click was used. */
    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }
}
