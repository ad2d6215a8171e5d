// Stand-in for the host (Minecraft 1.20.1 with Forge 47): an NBT value that is a list of tags.
package net.minecraft.nbt;

import java.util.AbstractList;

public abstract class CollectionTag<T extends Tag> extends AbstractList<T> implements Tag {
    /** Type id of the elements (0 while unknown). */
    public abstract byte getElementType();
}
