// Replacement for Brigadier (com.mojang.brigadier): an error kind with a fixed message, written from the mod's calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class SimpleCommandExceptionType {
    private final Message message;

    public SimpleCommandExceptionType(Message message) {
        this.message = message;
    }

    public CommandSyntaxException create() {
        return new CommandSyntaxException(message);
    }

    public CommandSyntaxException createWithContext(String input, int cursor) {
        return new CommandSyntaxException(message, input, cursor);
    }
}
