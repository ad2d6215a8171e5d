// Stand-in for the host (Minecraft 1.20.1 with Forge 47): an enum block state property.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.EnumSet;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final Collection<T> values;

    protected EnumProperty(String name, Class<T> type) {
        super(name);
        // Empty enums pass here; Minecraft's constructor throws for them.
        this.values = EnumSet.allOf(type);
    }

    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> type) {
        return new EnumProperty<>(name, type);
    }

    @Override
    public Collection<T> getPossibleValues() {
        return values;
    }
}
