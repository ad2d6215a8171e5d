// Stand-in for the host (Minecraft 1.20.1 with Forge 47): the logical side an event happens on.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT,
    SERVER
}
