// Stand-in for the host (Minecraft 1.20.1 with Forge 47): the physical side the game runs as.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
