// Stand-in for the host (Minecraft 1.20.1 with Forge 47): who runs a command (a player or the console) and where replies go.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import standin.Host;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;

    /** player is null for the console. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    @Override
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** getPlayer: the player, or null for the console. */
    public ServerPlayer m_230896_() {
        return player;
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return server;
    }

    /** sendSuccess: shows the reply to the source. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        Host.print("[feedback] " + message.get().getString());
    }

    public void sendFailure(Component message) {
        Host.print("[error] " + message.getString());
    }
}
