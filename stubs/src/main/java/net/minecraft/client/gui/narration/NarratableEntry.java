// Stand-in for the host (Minecraft 1.20.1 with Forge 47): marker for elements the narrator reads.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
