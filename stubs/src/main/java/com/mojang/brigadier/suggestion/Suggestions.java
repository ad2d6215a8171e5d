// Replacement for Brigadier (com.mojang.brigadier): the completions for the word that starts at a position, written from the mod's calls.
package com.mojang.brigadier.suggestion;

import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private final int start;
    private final List<String> list;

    /** Sorted case-insensitively, without duplicates. */
    public Suggestions(int start, Collection<String> texts) {
        TreeSet<String> sorted = new TreeSet<>(String.CASE_INSENSITIVE_ORDER.thenComparing(String::compareTo));
        sorted.addAll(texts);
        this.start = start;
        this.list = List.copyOf(sorted);
    }

    /** Where in the input the suggested texts replace what was typed. */
    public int getStart() {
        return start;
    }

    public List<String> getList() {
        return list;
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(0, List.of()));
    }
}
