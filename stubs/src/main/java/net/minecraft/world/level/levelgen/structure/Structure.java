// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a structure kind, named by ResourceKey<Structure>.
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {
    protected Structure() {
    }
}
