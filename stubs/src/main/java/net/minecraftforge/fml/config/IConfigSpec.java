// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a config specification a mod registers.
package net.minecraftforge.fml.config;

public interface IConfigSpec<T extends IConfigSpec<T>> {
}
