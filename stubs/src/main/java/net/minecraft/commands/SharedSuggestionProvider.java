// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a command source that suggestions are made for.
package net.minecraft.commands;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public interface SharedSuggestionProvider {
    /** hasPermission: whether the source has at least this permission level. */
    boolean m_6761_(int level);

    /** suggest: the texts that start with what was typed, ignoring case. */
    static CompletableFuture<Suggestions> m_82970_(Iterable<String> texts, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String text : texts) {
            if (text.toLowerCase(Locale.ROOT).startsWith(typed)) {
                builder.suggest(text);
            }
        }
        return builder.buildFuture();
    }

    /** suggest: as m_82970_, over a stream. */
    static CompletableFuture<Suggestions> m_82981_(Stream<String> texts, SuggestionsBuilder builder) {
        return m_82970_(texts::iterator, builder);
    }
}
