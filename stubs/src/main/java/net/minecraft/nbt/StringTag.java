// Stand-in for the host (Minecraft 1.20.1 with Forge 47): NBT string (type 8).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

public record StringTag(String data) implements Tag {
    public StringTag {
        Objects.requireNonNull(data, "Null string not allowed");
    }

    /** valueOf */
    public static StringTag m_129297_(String data) {
        // Always a new tag here; Minecraft shares one instance for empty strings.
        return new StringTag(data);
    }

    @Override
    public byte getId() {
        return 8;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeUTF(data);
    }
}
