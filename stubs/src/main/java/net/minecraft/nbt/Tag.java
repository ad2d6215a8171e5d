// Stand-in for the host (Minecraft 1.20.1 with Forge 47): an NBT value with its binary type id.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    /** Binary type id: 1 byte, 3 int, 4 long, 6 double, 8 string, 9 list, 10 compound, 11 int array. */
    byte getId();

    /** Writes the payload (without type id or name). */
    void write(DataOutput out) throws IOException;

    /** A deep copy; value tags are immutable and answer themselves. */
    default Tag copy() {
        return this;
    }
}
