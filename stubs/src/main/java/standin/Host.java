// Stand-in for the host (Minecraft 1.20.1 with Forge 47): shared state of the one-JVM host
// (integrated server + one client). Not part of the mod.
package standin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;

public final class Host {
    /** Physical side this host runs as. */
    public static Dist dist = Dist.CLIENT;
    /** The running integrated server, or null. */
    public static MinecraftServer server;
    /** The server player that the local client is connected as, or null. */
    public static ServerPlayer clientConnection;
    /** Everything the host has shown (chat, feedback, errors, sounds, screens), for tests. */
    public static final List<String> LOG = new ArrayList<>();

    private Host() {
    }

    /** Shows a line to the person at the console and keeps it in LOG. */
    public static void print(String line) {
        LOG.add(line);
        System.out.println(line);
    }
}
