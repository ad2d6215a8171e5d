// Replacement for Brigadier (com.mojang.brigadier): registers command trees, runs a typed line and suggests completions, written from the mod's calls.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command, see below for error"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT =
            new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the line word by word from the root (nodes the source may not use are skipped) and runs the last node's command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new LinkedHashMap<>();
        // A trailing space ends the walk early, so "foo " runs foo's command here; real Brigadier
        // leaves that space unread and throws.
        CommandNode<S> node = walk(input, input.length(), source, arguments);
        if (node.getCommand() == null) {
            throw UNKNOWN_COMMAND.createWithContext(input, input.length());
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** Completions for the last (partly typed) word of the input, from the usable children of the node before it. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        Map<String, Object> arguments = new LinkedHashMap<>();
        List<String> texts = new ArrayList<>();
        try {
            CommandNode<S> node = walk(input, Math.max(0, start - 1), source, arguments);
            CommandContext<S> context = new CommandContext<>(source, arguments);
            for (CommandNode<S> child : node.getChildren()) {
                if (child.canUse(source)) {
                    texts.addAll(child.listSuggestions(context, new SuggestionsBuilder(input, start)).join().getList());
                }
            }
        } catch (CommandSyntaxException e) {
            texts.clear();
        }
        return CompletableFuture.completedFuture(new Suggestions(start, texts));
    }

    /** Follows the space-separated words of input[0, end) down the tree, collecting argument values. */
    private CommandNode<S> walk(String input, int end, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        CommandNode<S> node = root;
        int cursor = 0;
        while (cursor < end) {
            int wordEnd = input.indexOf(' ', cursor);
            if (wordEnd < 0 || wordEnd > end) {
                wordEnd = end;
            }
            node = step(node, input, cursor, wordEnd, source, arguments);
            cursor = wordEnd + 1;
        }
        return node;
    }

    /** A literal child equal to the word wins; else the first argument child that parses it. */
    private CommandNode<S> step(CommandNode<S> node, String input, int start, int end, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        String word = input.substring(start, end);
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode<S> literal && literal.getLiteral().equals(word) && child.canUse(source)) {
                return child;
            }
        }
        CommandSyntaxException failure = null;
        // The first argument child that parses wins, with no backtracking; real Brigadier parses
        // the rest of the line under each argument child that fits and keeps the best result.
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> argument && !word.isEmpty() && child.canUse(source)) {
                try {
                    arguments.put(argument.getName(), argument.getType().parse(word));
                    return child;
                } catch (CommandSyntaxException e) {
                    failure = failure != null ? failure : new CommandSyntaxException(e.getRawMessage(), input, start);
                }
            }
        }
        if (failure != null) {
            throw failure;
        }
        throw (node == root ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).createWithContext(input, start);
    }
}
