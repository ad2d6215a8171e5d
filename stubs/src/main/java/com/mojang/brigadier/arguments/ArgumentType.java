// Replacement for Brigadier (com.mojang.brigadier): how an argument's word is read, written from the mod's calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Reads one word of the command line (no spaces). */
    T parse(String word) throws CommandSyntaxException;
}
