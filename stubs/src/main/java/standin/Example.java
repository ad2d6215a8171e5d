// Stand-in for the host (Minecraft 1.20.1 with Forge 47): the example console. It loads the mod,
// starts the integrated server on a world folder, logs one player in and reads lines from standard
// input. Not part of the mod.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Locale;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;

public final class Example {
    public final MinecraftServer server;
    public final ServerPlayer player;
    public final Minecraft minecraft;
    private final boolean paced;
    private String shownScreen = "";

    /** Loads the mod from gameDir, starts the server on gameDir/world and logs the player in. */
    public Example(Path gameDir, boolean dedicated, boolean paced) throws Exception {
        this.paced = paced;
        Host.LOG.clear();
        ModLoader.load(gameDir, Dist.CLIENT);
        minecraft = Minecraft.create(640, 360);
        server = new MinecraftServer(gameDir.resolve("world"), dedicated);
        server.start();
        UUID id = UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes());
        minecraft.joinWorld(new LocalPlayer(new ClientLevel(Level.f_46428_), id, "Dev"), new ClientLevel(Level.f_46428_));
        player = server.login("Dev", id);
        player.setPermissionLevel(2);
        showScreen();
    }

    public static void main(String[] args) throws Exception {
        Example example = new Example(Path.of(args.length > 0 ? args[0] : "run"), false, true);
        System.out.println("Ready: /<command>, console <command>, tick [n], click <button>, key <key>, screenshot <file.png>, quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && example.handle(line.trim())) {
            System.out.println("> ok");
        }
        example.quit();
    }

    /** Runs one console line; false once the session should stop. */
    public boolean handle(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0].toLowerCase(Locale.ROOT)) {
            case "" -> {
            }
            case "quit" -> {
                return false;
            }
            case "console" -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), rest);
            case "tick" -> tick(rest.isEmpty() ? 1 : Integer.parseInt(rest));
            case "click" -> {
                if (!minecraft.click(rest)) {
                    Host.print("[screen] no active button \"" + rest + "\"");
                }
            }
            case "key" -> {
                minecraft.pressKey(rest.toUpperCase(Locale.ROOT).charAt(0));
                tick(1);
            }
            case "screenshot" -> {
                ImageIO.write(minecraft.render(0.0F), "png", Path.of(rest).toFile());
                Host.print("[screen] saved " + rest);
            }
            default -> {
                if (line.startsWith("/")) {
                    server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
                } else {
                    Host.print("[error] unknown input: " + line);
                }
            }
        }
        // The client runs its queued tasks every frame, not only on ticks.
        minecraft.runAllTasks();
        showScreen();
        return true;
    }

    /** Advances server and client together, at 20 ticks a second when paced. */
    public void tick(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            long start = System.nanoTime();
            server.tick();
            minecraft.tick();
            long left = 50 - (System.nanoTime() - start) / 1_000_000;
            if (paced && left > 0) {
                Thread.sleep(left);
            }
        }
    }

    public void quit() {
        server.saveAll();
        Host.print("[world] saved");
    }

    private void showScreen() {
        String now = minecraft.describeScreen();
        if (!now.equals(shownScreen)) {
            shownScreen = now;
            Host.print("[screen] " + now);
        }
    }
}
