// Stand-in for the host (Minecraft 1.20.1 with Forge 47): the server's command dispatcher and how a typed command runs.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** literal */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /**
     * Runs a typed line (a leading "/" is dropped). Parse errors and exceptions thrown by the command
     * go to the source as error lines; the result is the command's, or 0 when it failed.
     */
    public int performPrefixedCommand(CommandSourceStack source, String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.m_237113_(e.getRawMessage().getString()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int cursor = Math.min(e.getCursor(), command.length());
                source.sendFailure(Component.m_237113_((cursor > CommandSyntaxException.CONTEXT_AMOUNT ? "..." : "")
                        + command.substring(Math.max(0, cursor - CommandSyntaxException.CONTEXT_AMOUNT)) + "<--[HERE]"));
            }
            return 0;
        } catch (RuntimeException e) {
            source.sendFailure(Component.m_237113_(e.getMessage() != null ? e.getMessage() : e.toString()));
            return 0;
        }
    }
}
