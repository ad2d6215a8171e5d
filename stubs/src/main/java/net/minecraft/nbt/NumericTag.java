// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a numeric NBT value (the "any number" type 99 of contains).
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number getAsNumber();
}
