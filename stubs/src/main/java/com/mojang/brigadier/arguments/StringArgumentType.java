// Replacement for Brigadier (com.mojang.brigadier): a single-word string argument, written from the mod's calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {
    }

    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    /** A word is letters, digits and _ - . + only. */
    @Override
    public String parse(String word) throws CommandSyntaxException {
        for (char c : word.toCharArray()) {
            if (!(c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+')) {
                // Brigadier throws this error with the input and cursor attached; this stub throws
                // it without them.
                throw new CommandSyntaxException(new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));
            }
        }
        return word;
    }
}
