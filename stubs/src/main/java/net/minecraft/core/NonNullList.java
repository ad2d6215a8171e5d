// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a list that refuses nulls.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Wraps a list that rejects null elements on set and add. A list from withSize is fixed in size,
 * so clearing one that has elements throws in this stub, whereas the host refills it with the
 * default value.
 */
public class NonNullList<E> extends AbstractList<E> {
    private final List<E> items;

    protected NonNullList(List<E> items) {
        this.items = items;
    }

    public static <E> NonNullList<E> create() {
        return new NonNullList<>(new ArrayList<>());
    }

    /** A fixed-size list filled with the default value. */
    @SuppressWarnings("unchecked")
    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        Object[] array = new Object[size];
        Arrays.fill(array, Objects.requireNonNull(defaultValue));
        return new NonNullList<>((List<E>) Arrays.asList(array));
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public E set(int index, E element) {
        return items.set(index, Objects.requireNonNull(element));
    }

    @Override
    public void add(int index, E element) {
        items.add(index, Objects.requireNonNull(element));
    }

    @Override
    public E remove(int index) {
        return items.remove(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
