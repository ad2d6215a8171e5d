// Stand-in for the host (Minecraft 1.20.1 with Forge 47): the example console. It loads the mod,
// starts the integrated server on a world folder, logs one player in and reads lines from standard
// input. Not part of the mod.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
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
        minecraft.runAllTasks();
        showScreen();
    }

    public static void main(String[] args) throws Exception {
        Example example = new Example(Path.of(args.length > 0 ? args[0] : "run"), false, true);
        System.out.println("Ready: /<command>, console <command>, tick [n], click <button>, key <key>, screenshot <file.png>, quit (README lists the world verbs)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                if (!example.handle(line.trim())) {
                    break;
                }
            } catch (RuntimeException e) {
                Host.print("[error] bad input: " + e);
            }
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
            case "setblock", "tp", "time", "weather", "give", "spawn", "area", "do" -> world(words[0], rest.split("\\s+"));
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

    /** The host's part of play: builds the world and does what the player does in the game. */
    private void world(String verb, String[] a) {
        ServerLevel level = player.m_284548_();
        switch (verb) {
            case "setblock" -> level.m_7731_(pos(a, 0), state(a[3]), 3);
            case "tp" -> player.m_7678_(num(a, 0), num(a, 1), num(a, 2), a.length > 3 ? (float) num(a, 3) : player.m_146908_(), 0.0F);
            case "time" -> level.setDayTime(Long.parseLong(a[0]));
            case "weather" -> level.setThundering(a[0].equals("thunder"));
            case "give" -> player.m_150109_().add(stack(a, 0));
            case "spawn" -> {
                Entity entity = BuiltInRegistries.ENTITY_TYPE.m_7745_(new ResourceLocation(a[0])).m_20615_(level);
                entity.m_7678_(num(a, 1), num(a, 2), num(a, 3), 0.0F, 0.0F);
                level.m_7967_(entity);
                if (entity instanceof Mob mob) {
                    mob.m_6710_(player);
                }
            }
            case "area" -> {
                ResourceLocation id = new ResourceLocation(a[1]);
                if (a[0].equals("biome")) {
                    level.setBiome(pos(a, 2), pos(a, 5), ResourceKey.create(Registries.BIOME, id));
                } else {
                    level.setStructure(pos(a, 2), pos(a, 5), ResourceKey.create(Registries.STRUCTURE, id));
                }
            }
            default -> act(level, a);
        }
    }

    private void act(ServerLevel level, String[] a) {
        String[] b = Arrays.copyOfRange(a, 1, a.length);
        switch (a[0]) {
            case "craft" -> player.craft(stack(b, 0));
            case "smelt" -> player.smelt(stack(b, 0));
            case "eat" -> player.finishUsingItem(stack(b, 0));
            case "pickup" -> {
                ItemEntity item = new ItemEntity(level, player.m_20185_(), player.getY(), player.m_20189_(), stack(b, 0));
                level.m_7967_(item);
                player.pickUp(item);
            }
            case "place" -> player.placeBlock(pos(b, 0), state(b[3]));
            case "break" -> player.breakBlock(pos(b, 0));
            case "bucket" -> player.useBucket(new BlockHitResult(Vec3.m_82512_(pos(b, 0)), Direction.UP, pos(b, 0), false));
            case "sleep" -> player.sleepInBed(pos(b, 0));
            case "hurt" -> player.hurt(new DamageSource("generic", null, null), (float) num(b, 0));
            case "die" -> player.die(new DamageSource("generic", null, null));
            case "respawn" -> player.respawn();
            case "kill" -> {
                LivingEntity victim = (LivingEntity) BuiltInRegistries.ENTITY_TYPE.m_7745_(new ResourceLocation(b[0])).m_20615_(level);
                victim.m_20219_(player.m_20182_());
                level.m_7967_(victim);
                victim.die(new DamageSource("player", player, player));
            }
            case "dimension" -> player.changeDimension(server.m_129880_(ResourceKey.create(Registries.DIMENSION, new ResourceLocation(b[0]))));
            default -> Host.print("[error] unknown action: " + a[0]);
        }
    }

    private static BlockPos pos(String[] a, int from) {
        return BlockPos.m_274561_(num(a, from), num(a, from + 1), num(a, from + 2));
    }

    private static double num(String[] a, int index) {
        return Double.parseDouble(a[index]);
    }

    private static ItemStack stack(String[] a, int from) {
        Item item = BuiltInRegistries.ITEM.m_7745_(new ResourceLocation(a[from]));
        return new ItemStack(item, a.length > from + 1 ? Integer.parseInt(a[from + 1]) : 1);
    }

    /** A block state written as id[name=value,...]. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState state(String text) {
        String[] parts = text.split("[\\[\\],]");
        BlockState state = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(parts[0])).m_49966_();
        for (int i = 1; i < parts.length; i++) {
            String[] pair = parts[i].split("=");
            for (Property property : state.getValues().keySet()) {
                for (Object value : property.getPossibleValues()) {
                    if (property.getName().equals(pair[0]) && property.getName((Comparable) value).equals(pair[1])) {
                        state = state.m_61124_(property, (Comparable) value);
                    }
                }
            }
        }
        return state;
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
        server.stop();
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
