/*
 * Checks horror events against a running Example session: the per-player scheduler's timing,
 * config switches, the sound and chat lines the client logs, HUD pixels from rendered frames, and
 * blocks and entities the events place or change. Each test writes its own horror_events keys with
 * automatic triggers off. It then either tunes the schedule or turns it off and fires events by
 * hand with /qpdebug event fire. A firing is detected by its confirmation line in Host.LOG, and
 * scheduler runs by comparing the last event's recorded time with now.
 */
package com.example.quietprotocol.horror;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.quietprotocol.data.QuestionSavedData;
import com.example.quietprotocol.question.QuestionManager;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Example;
import standin.Host;

/**
 * Jobs 6 and 7: the per-player scheduler, and each event's effect on the world or on the client
 * (packets to it, sounds it plays, the HUD Minecraft.render draws), as the host runs them.
 */
class HorrorEventsTest {
    /**
     * These are the exact ARGB colours of an unaffected frame at the sampled sky and grass points.
     * Any overlay changes them.
     */
    private static final int SKY = 0xFF7BA4E0;
    private static final int GRASS = 0xFF5B7F3A;

    @TempDir
    Path dir;

    /** A world with these horror_events keys; triggers off, answer buttons at once. */
    private Example start(String horror) throws Exception {
        // The horror text is appended under the horror_events table, so each of its lines must be
        // a key = value of that table ending in a newline.
        Path file = dir.resolve("config/quietprotocol-common.toml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "[quiet_protocol]\nautomaticTriggersEnabled = false\n"
                + "[quiet_protocol.question_screen]\nquestionButtonDelayTicks = 0\n[quiet_protocol.horror_events]\n" + horror);
        Example s = new Example(dir, false, false);
        s.tick(100); // HUD effects are static client state: let those of an earlier test run out
        return s;
    }

    private static QuestionSavedData.ProtocolPlayerState state(Example s) {
        return QuestionManager.getState(s.player);
    }

    private static long now(Example s) {
        return s.player.m_284548_().m_46467_();
    }

    /** Bedrock (never broken) at y 63, the player on it at 0.5 64 0.5. */
    private static void floor(Example s, int r, float yaw) throws Exception {
        // Covers a square of side 2r + 1: r = 6 gives 13 by 13 blocks from -6 to 6.
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                s.player.m_284548_().m_7731_(new BlockPos(x, 63, z), Blocks.f_50752_.m_49966_(), 0);
            }
        }
        // The yaw sets which way the player faces. A yaw of 90 is used further on to face west.
        s.handle("tp 0.5 64 0.5 " + yaw);
    }

    private static BlockState at(Example s, String xyz) {
        // Parses three space-separated integers. A malformed string throws.
        String[] p = xyz.split(" ");
        return s.player.m_284548_().m_8055_(new BlockPos(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])));
    }

    private static void setblocks(Example s, String... lines) throws Exception {
        for (String line : lines) {
            s.handle("setblock " + line);
        }
    }

    /**
     * The condition is checked after every single tick, so a return means it first held on exactly
     * that tick. Running out of ticks throws an AssertionError and fails the test.
     */
    private static void tickUntil(Example s, BooleanSupplier done, int max) throws Exception {
        for (int i = 0; i < max; i++) {
            s.tick(1);
            if (done.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("not within " + max + " ticks");
    }

    /** Ticks until the scheduler records an event run on that tick; returns its id. */
    private static String nextEvent(Example s, int max) throws Exception {
        // The last event's recorded time must equal now, so an event from an earlier tick does not
        // count.
        tickUntil(s, () -> state(s).lastHorrorEventId() != null
                && state(s).lastEventTime(state(s).lastHorrorEventId()) == now(s), max);
        return state(s).lastHorrorEventId();
    }

    /** /qpdebug event fire; false when the event found nothing to do (the command then errs). */
    private static boolean fire(Example s, String id) throws Exception {
        int from = Host.LOG.size();
        s.handle("/qpdebug event fire " + id);
        // Only lines added by this one command are searched, so an earlier confirmation for the
        // same id cannot count.
        return Host.LOG.subList(from, Host.LOG.size()).contains("[chat] Fired horror event " + id + ".");
    }

    /**
     * The first run must succeed. After that the event is fired until it reports nothing left to
     * do. A twelfth successful run inside the loop fails, so at most twelve runs in total are
     * allowed.
     */
    private static void fireUntilNothingLeft(Example s, String id) throws Exception {
        assertTrue(fire(s, id));
        for (int runs = 1; fire(s, id); runs++) {
            assertTrue(runs < 12, id + " keeps running");
        }
    }

    private static <T extends Entity> List<T> near(Example s, Class<T> type) {
        // Filters with isInstance and then casts, so the list holds only entities of the requested
        // type, never the player.
        return s.player.m_284548_().m_6249_(s.player, s.player.m_20191_().m_82400_(24.0), type::isInstance)
                .stream().map(type::cast).toList();
    }

    private static boolean logged(int from, String prefix) {
        // Matches by prefix, looking only at lines logged since from.
        return Host.LOG.subList(from, Host.LOG.size()).stream().anyMatch(l -> l.startsWith(prefix));
    }

    private static int brightness(int argb) {
        // Adds the red, green and blue channels for a value from 0 to 765; alpha is ignored.
        return (argb >> 16 & 0xFF) + (argb >> 8 & 0xFF) + (argb & 0xFF);
    }

    /** Largest channel difference of two 20x20 patches, sky and grass; near 0 under an opaque cover. */
    private static double skyToGrass(BufferedImage img) {
        // For each channel, averages over 400 pixels the difference between a patch at x 500..519,
        // y 100..119 and the patch 140 rows below it. When the patches show SKY and GRASS, blue
        // differs by 224 − 58 = 166. An opaque cover gives both patches the same colour, so the
        // result falls towards 0.
        double[] d = new double[3];
        for (int x = 500; x < 520; x++) {
            for (int y = 100; y < 120; y++) {
                for (int c = 0; c < 3; c++) {
                    d[c] += ((img.getRGB(x, y) >> 8 * c & 0xFF) - (img.getRGB(x, y + 140) >> 8 * c & 0xFF)) / 400.0;
                }
            }
        }
        return Math.max(Math.abs(d[0]), Math.max(Math.abs(d[1]), Math.abs(d[2])));
    }

    @Test
    void noEventWhileAQuestionIsOpenInTheGraceAfterItOnCooldownOrInDanger() throws Exception {
        // UNEASY rolls 230..253 between events; ambient_sound, the only one there, rests 900.
        Example s = start("minimumTicksBetweenHorrorEvents = 200\nmaximumTicksBetweenHorrorEvents = 200\npostQuestionGraceTicks = 600\n");
        // Cleared first so that no earlier cooldown can hold back the first event.
        state(s).clearHorrorEventCooldowns();
        s.handle("/qpdebug open uneasy_comfortable_here");
        s.tick(400);
        // A value of 0 means no event is scheduled.
        assertEquals(0, state(s).nextHorrorEventGameTime(), "nothing scheduled while a question is open");
        assertTrue(s.minecraft.click("Yes"));
        s.tick(1);
        assertNull(state(s).activeQuestionId());
        long answered = state(s).lastAnswerGameTime();
        int log = Host.LOG.size();
        assertEquals("ambient_sound", nextEvent(s, 700));
        long ran = now(s);
        // The 20-tick window allows for the spacing between the scheduler's checks.
        assertTrue(ran >= answered + 600 && ran < answered + 620, "after the grace: " + (ran - answered));
        assertTrue(logged(log, "[sound] minecraft:"), "its sound reached the client");
        long due = state(s).nextHorrorEventGameTime();
        assertTrue(due - ran >= 230 && due - ran <= 253, "UNEASY rolls 1.15 x 200..220: " + (due - ran));

        // Due again, but on cooldown: retried 140 later, nothing recorded.
        tickUntil(s, () -> state(s).nextHorrorEventGameTime() != due, 300);
        assertEquals(140, state(s).nextHorrorEventGameTime() - now(s));
        assertEquals(ran, state(s).lastEventTime("ambient_sound"));

        // A pillager close by, targeting the player, holds the due event back, schedule unchanged.
        s.handle("spawn minecraft:pillager 3.5 -64 0.5");
        long held = state(s).nextHorrorEventGameTime();
        s.tick(900);
        assertEquals(ran, state(s).lastEventTime("ambient_sound"));
        assertEquals(held, state(s).nextHorrorEventGameTime());
        // Removing every nearby raider ends the danger, and the held event then runs within 20
        // ticks.
        near(s, Raider.class).forEach(Entity::m_146870_);
        assertEquals("ambient_sound", nextEvent(s, 20), "runs at the first check after the danger");
    }

    @Test
    void configTogglesSwitchEventsOffAndTheLastEventIsNotRepeated() throws Exception {
        // UNCANNY rolls 4000..4020 between events, past every cooldown: each pick has both left free.
        Example s = start("minimumTicksBetweenHorrorEvents = 4000\nmaximumTicksBetweenHorrorEvents = 4000\npostQuestionGraceTicks = 0\n"
                + "visualAnomaliesEnabled = false\nmanifestSignsEnabled = false\ncontainmentShiftsEnabled = false\npersonalAddressEnabled = false\n");
        // The floor and the open door give containment_shift a target. The door still being open
        // at the end shows the switched-off event never ran.
        floor(s, 6, 0);
        setblocks(s, "2 64 0 minecraft:oak_door[open=true,half=lower]", "2 65 0 minecraft:oak_door[open=true,half=upper]");
        // Level 2 is stage Uncanny. There, each switched-off event reports that it has nothing to
        // do.
        s.handle("/qpdebug set_level 2");
        for (String off : List.of("visual_distortion", "manifest_sign", "containment_shift", "personal_address")) {
            assertFalse(fire(s, off), off + " is switched off");
        }
        state(s).clearHorrorEventCooldowns();
        // The first check only schedules an event, so each of the five rounds below measures a
        // full interval.
        tickUntil(s, () -> state(s).nextHorrorEventGameTime() > 0, 20);
        assertNull(state(s).lastHorrorEventId(), "the scheduling check runs nothing");
        List<String> ran = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            long due = state(s).nextHorrorEventGameTime();
            ran.add(nextEvent(s, 4100));
            assertTrue(now(s) >= due && now(s) < due + 20, "ran at " + now(s) + ", due " + due);
            long next = state(s).nextHorrorEventGameTime() - now(s);
            assertTrue(next >= 4000 && next <= 4020, "UNCANNY interval " + next);
        }
        // Only the two enabled events ever run, and neither follows itself, so with two candidates
        // they must alternate.
        assertEquals(new HashSet<>(List.of("ambient_sound", "protocol_message")), new HashSet<>(ran), ran.toString());
        for (int i = 1; i < ran.size(); i++) {
            assertNotEquals(ran.get(i - 1), ran.get(i), "repeated: " + ran);
        }
        assertEquals(Boolean.TRUE, at(s, "2 64 0").m_61143_(BlockStateProperties.f_61446_));
    }

    @Test
    void soundsAndMessagesReachThePlayer() throws Exception {
        Example s = start("horrorEventsEnabled = false\n");
        // With the scheduler off, events run only when fired by command.
        assertEquals(0, state(s).nextHorrorEventGameTime(), "switched off, nothing is scheduled");
        int log = Host.LOG.size();
        assertTrue(fire(s, "ambient_sound"));
        // "[sound] <id> at x y z ambient volume v pitch p", played some blocks from the player.
        String[] w = Host.LOG.subList(log, Host.LOG.size()).stream().filter(l -> l.startsWith("[sound] minecraft:"))
                .findFirst().orElseThrow().split(" ");
        // Split on spaces, the line gives the id at index 1, the coordinates at indexes 3 to 5 and
        // the category at index 6. The distance uses x and z only, measured from the player's 0.5,
        // 0.5.
        assertEquals("ambient", w[6]);
        double d = Math.hypot(Double.parseDouble(w[3]) - 0.5, Double.parseDouble(w[5]) - 0.5);
        assertTrue(d >= 3 && d <= 29, "distance " + d);

        // UNEASY has six messages and recent ones are skipped: six in a row all differ.
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            log = Host.LOG.size();
            assertTrue(fire(s, "protocol_message"));
            // The first line each firing logs is the message itself, which comes before the
            // confirmation.
            lines.add(Host.LOG.get(log));
        }
        assertEquals(6, new HashSet<>(lines).size(), lines.toString());
        // No line contains a raw translation key, so every message was resolved to text.
        assertTrue(lines.stream().allMatch(l -> l.startsWith("[chat] ") && !l.contains("quiet_protocol.")), lines.toString());

        assertFalse(fire(s, "personal_address"), "none at UNEASY");
        s.handle("/qpdebug set_level 2");
        log = Host.LOG.size();
        assertTrue(fire(s, "personal_address"));
        assertTrue(Host.LOG.get(log).startsWith("[chat] ") && Host.LOG.get(log).contains("Dev"), Host.LOG.get(log));
    }

    @Test
    void visualsAreDrawnOnTheHudWhileTheyLastButNotOverTheQuestionScreen() throws Exception {
        Example s = start("horrorEventsEnabled = false\n");
        // Baseline: with no effect active, the sampled pixel is exactly SKY.
        assertEquals(SKY, s.minecraft.render(0.0F).getRGB(320, 90));

        // visual_distortion: a 38-tick dim pulse at UNCANNY, deepest half-way, then gone.
        s.handle("/qpdebug set_level 2");
        assertTrue(fire(s, "visual_distortion"));
        // Tick 19 of 38 is the pulse's midpoint. Brightness there must drop by more than 60 of the
        // 765 possible.
        s.tick(19);
        BufferedImage dim = s.minecraft.render(0.0F);
        assertTrue(brightness(dim.getRGB(320, 90)) < brightness(SKY) - 60);
        // The vignette's side bands darken towards the screen's edges.
        assertTrue(brightness(dim.getRGB(1, 90)) < brightness(dim.getRGB(40, 90)) - 20
                && brightness(dim.getRGB(638, 90)) < brightness(dim.getRGB(599, 90)) - 20);
        // After another 19 ticks the pulse has ended, and the pixel is exactly SKY again.
        s.tick(19);
        assertEquals(SKY, s.minecraft.render(0.0F).getRGB(320, 90));

        // peripheral_silhouette (always in low light): a dark band at one side only.
        s.handle("/qpdebug set_level 3");
        s.handle("time 18000");
        assertTrue(fire(s, "peripheral_silhouette"));
        s.tick(6);
        BufferedImage img = s.minecraft.render(0.0F);
        int left = 0;
        int right = 0;
        // Counts pixels darker than plain in columns 10 and 630 over all 360 rows. Rows above 180
        // are compared with SKY and the rest with GRASS, each with a margin of 30.
        for (int y = 0; y < 360; y++) {
            int plain = brightness(y < 180 ? SKY : GRASS) - 30;
            left += brightness(img.getRGB(10, y)) < plain ? 1 : 0;
            right += brightness(img.getRGB(630, y)) < plain ? 1 : 0;
        }
        // At least 60 dark pixels, all of them on one side.
        assertTrue(left + right >= 60 && Math.min(left, right) == 0, left + " / " + right);
        s.tick(20);

        // darkness_blip: Darkness on the player for the base 32 ticks at DISTURBING.
        int log = Host.LOG.size();
        assertTrue(fire(s, "darkness_blip"));
        // The log line gives the amplifier and the duration. After those 32 ticks the effect is
        // gone.
        assertTrue(Host.LOG.subList(log, Host.LOG.size()).contains("[world] effect minecraft:darkness x1, 32 ticks on Dev"));
        s.tick(32);
        assertNull(s.player.getEffect(MobEffects.f_216964_));

        // jumpscare: not below jumpscareMinimumStageLevel 3; then the scream, darkness and the
        // whole face scaled over the screen (sky and grass alike under it): the test faces in
        // src/test/resources are red with a green middle, and the middle shows at the centre.
        s.handle("/qpdebug set_level 2");
        assertFalse(fire(s, "jumpscare"));
        s.handle("/qpdebug set_level 3");
        log = Host.LOG.size();
        assertTrue(fire(s, "jumpscare"));
        // The scream's logged position, category and volume must match; the pitch is not checked.
        assertTrue(logged(log, "[sound] quietprotocol:jumpscare_scream at 0.5 -62.4 0.5 master volume 0.92 pitch "));
        // The jumpscare gives 42 ticks of Darkness, compared with 32 from darkness_blip at this
        // level.
        assertEquals(42, s.player.getEffect(MobEffects.f_216964_).getDuration());
        s.tick(3);
        img = s.minecraft.render(0.0F);
        // Under the face the sky and grass patches read almost alike, below 4. The centre pixel's
        // green must exceed its red by more than 40.
        assertTrue(skyToGrass(img) < 4.0);
        int centre = img.getRGB(320, 180);
        assertTrue((centre >> 8 & 0xFF) > (centre >> 16 & 0xFF) + 40, "green middle of the face: " + Integer.toHexString(centre));
        assertFalse(logged(log, "[error]"), "its texture loaded");
        s.tick(30);

        // Under an open QuestionScreen the effect is not drawn; once the screen closes, it is.
        s.handle("/qpdebug open uneasy_comfortable_here");
        s.tick(1);
        assertTrue(fire(s, "jumpscare"));
        s.tick(3);
        // A difference above 20 means the world's sky and grass show through, with no face over
        // them.
        assertTrue(skyToGrass(s.minecraft.render(0.0F)) > 20.0, "hidden under the question");
        assertTrue(s.minecraft.click("Yes"));
        s.tick(1);
        assertNull(s.minecraft.f_91080_);
        assertTrue(skyToGrass(s.minecraft.render(0.0F)) < 4.0, "drawn once the question closed");
    }

    @Test
    void manifestSignStandsFacingThePlayerAndGoesWhenItExpires() throws Exception {
        Example s = start("horrorEventsEnabled = false\nmanifestSignDurationTicks = 60\n");
        ServerLevel level = s.player.m_284548_();
        // Facing west: the first spot is two blocks behind (east); a front turned west is rotation 4.
        floor(s, 6, 90);
        s.handle("/qpdebug set_level 2");
        s.handle("time 18000");
        int log = Host.LOG.size();
        assertTrue(fire(s, "manifest_sign"));
        BlockPos pos = new BlockPos(2, 64, 0);
        assertTrue(level.m_8055_(pos).m_60713_(Blocks.f_50153_));
        // A standing sign has 16 rotation steps, and 4 turns its front west.
        assertEquals(4, level.m_8055_(pos).m_61143_(StandingSignBlock.f_56987_));
        SignBlockEntity sign = (SignBlockEntity) level.m_7702_(pos);
        SignText text = sign.m_277142_();
        // Rows 0 to 2 carry text and row 3 stays empty.
        for (int i = 0; i < 3; i++) {
            assertFalse(text.m_277138_(i, false).getString().isEmpty());
        }
        assertEquals("", text.m_277138_(3, false).getString());
        assertEquals(DyeColor.WHITE, text.getColor());
        assertTrue(text.hasGlowingText() && sign.isWaxed(), "glowing in low light, waxed");
        // The chain sound plays at the centre of the sign's block.
        assertTrue(logged(log, "[sound] minecraft:block.chain.hit at 2.5 64.5 0.5 ambient"));
        // The sign is still there at 59 ticks and gone at 60, exactly the configured duration.
        s.tick(59);
        assertTrue(level.m_8055_(pos).m_60713_(Blocks.f_50153_));
        s.tick(1);
        assertTrue(level.m_8055_(pos).m_60795_(), "gone after manifestSignDurationTicks");

        // Once its text was changed the sign is no longer the protocol's, and stays.
        assertTrue(fire(s, "manifest_sign"));
        SignBlockEntity edited = (SignBlockEntity) level.m_7702_(pos);
        edited.m_276956_(edited.m_277142_().m_276913_(0, Component.m_237113_("MINE")), true);
        s.tick(60);
        assertTrue(level.m_8055_(pos).m_60713_(Blocks.f_50153_));
        // In the air there is nowhere to stand one.
        s.handle("tp 0.5 120 0.5");
        assertFalse(fire(s, "manifest_sign"));
    }

    @Test
    void containmentShutsWhatIsOpenAndBlackoutPutsOutLightsInReach() throws Exception {
        Example s = start("horrorEventsEnabled = false\ncontainmentShiftMaxTargets = 4\nobservationBlackoutMaxLights = 6\n");
        s.handle("tp 0.5 64 0.5");
        s.handle("/qpdebug set_level 3");
        // Within reach are a door at x 2, a trapdoor at z 3 and a fence gate at x -3; the door at
        // x 7 is out of reach. For lights, torches, lanterns and the redstone torch are removed,
        // while the furnace, campfire and candle are only unlit. The torch at x -7 is out of
        // reach.
        setblocks(s, "2 64 0 minecraft:oak_door[open=true,half=lower]", "2 65 0 minecraft:oak_door[open=true,half=upper]",
                "0 64 3 minecraft:oak_trapdoor[open=true]", "-3 64 0 minecraft:oak_fence_gate[open=true]",
                "7 64 0 minecraft:oak_door[open=true,half=lower]", "7 65 0 minecraft:oak_door[open=true,half=upper]",
                "2 64 2 minecraft:torch", "0 65 -3 minecraft:wall_torch", "-2 64 2 minecraft:lantern", "-4 64 0 minecraft:soul_lantern",
                "3 64 0 minecraft:redstone_torch", "2 64 -2 minecraft:furnace[lit=true]", "-2 64 -2 minecraft:campfire",
                "4 64 1 minecraft:candle[lit=true]", "-7 64 0 minecraft:torch");
        int log = Host.LOG.size();
        // Fired again and again, because a single run may handle only part of the targets.
        fireUntilNothingLeft(s, "containment_shift");
        for (String p : List.of("2 64 0", "2 65 0", "0 64 3", "-3 64 0")) {
            assertEquals(Boolean.FALSE, at(s, p).m_61143_(BlockStateProperties.f_61446_), p);
        }
        assertEquals(Boolean.TRUE, at(s, "7 64 0").m_61143_(BlockStateProperties.f_61446_), "out of reach");
        // Each block kind plays its own close sound at its block centre: the door at volume 0.9,
        // the trapdoor and gate at 0.85.
        assertTrue(logged(log, "[sound] minecraft:block.wooden_door.close at 2.5 64.5 0.5 block volume 0.9 "));
        assertTrue(logged(log, "[sound] minecraft:block.wooden_trapdoor.close at 0.5 64.5 3.5 block volume 0.85 "));
        assertTrue(logged(log, "[sound] minecraft:block.fence_gate.close at -2.5 64.5 0.5 block volume 0.85 "));

        log = Host.LOG.size();
        fireUntilNothingLeft(s, "observation_blackout");
        // Standalone lights become air, while lit blocks stay in place with lit set to false.
        for (String p : List.of("2 64 2", "0 65 -3", "-2 64 2", "-4 64 0", "3 64 0")) {
            assertTrue(at(s, p).m_60795_(), p);
        }
        for (String p : List.of("2 64 -2", "-2 64 -2", "4 64 1")) {
            assertEquals(Boolean.FALSE, at(s, p).m_61143_(BlockStateProperties.f_61443_), p);
        }
        assertTrue(at(s, "-7 64 0").m_60713_(Blocks.f_50081_), "out of reach");
        assertTrue(logged(log, "[sound] minecraft:block.redstone_torch.burnout at "));
    }

    @Test
    void blockDisturbanceBreaksWeakBlocksNearThePlayerAndItsPlacementNeverProtectedOnes() throws Exception {
        Example s = start("horrorEventsEnabled = false\nblockDisturbanceMaxBlocks = 6\n");
        floor(s, 12, 0);
        s.handle("/qpdebug set_level 3");
        // The leaves and glass within reach are weak and can be broken. Bedrock, the two obsidians
        // and the end portal frame stand for protected blocks.
        setblocks(s, "3 64 3 minecraft:oak_leaves", "-3 64 -3 minecraft:glass", "1 65 0 minecraft:glass", "2 64 -2 minecraft:bedrock",
                "-2 64 2 minecraft:obsidian", "-3 64 3 minecraft:crying_obsidian", "3 64 -3 minecraft:end_portal_frame");
        // Out of the player's own reach (5), but the last placement is searched around too.
        s.handle("do place 10 64 0 minecraft:glass");
        int log = Host.LOG.size();
        fireUntilNothingLeft(s, "block_disturbance");
        for (String p : List.of("3 64 3", "-3 64 -3", "10 64 0")) {
            assertTrue(at(s, p).m_60795_(), p);
        }
        // Kept: the glass right beside the player, bedrock, obsidians and the portal frame.
        for (String p : List.of("1 65 0", "2 64 -2", "-2 64 2", "-3 64 3", "3 64 -3")) {
            assertFalse(at(s, p).m_60795_(), p);
        }
        // The disturbance plays a sculk sensor clicking sound.
        assertTrue(logged(log, "[sound] minecraft:block.sculk_sensor.clicking at "));
    }

    @Test
    void distantWatcherStaresFromAfarAndVanishesOnExpiryApproachOrLeaving() throws Exception {
        Example s = start("horrorEventsEnabled = false\ndistantWatcherDurationTicks = 40\n");
        floor(s, 13, 0);
        s.handle("/qpdebug set_level 3");
        s.handle("time 18000");
        assertTrue(fire(s, "distant_watcher"));
        assertEquals(1, near(s, WitherSkeleton.class).size());
        WitherSkeleton watcher = near(s, WitherSkeleton.class).get(0);
        // The watcher has no AI, makes no sound, cannot be hurt and is kept from despawning.
        assertTrue(watcher.isNoAi() && watcher.isSilent() && watcher.isInvulnerable() && watcher.isPersistenceRequired());
        double distance = Math.sqrt(watcher.m_20280_(s.player));
        // Spawned between about 4.9 and 13 blocks away.
        assertTrue(distance >= 4.9 && distance <= 13.0, "distance " + distance);
        // The head point is 1.62 above the watcher's feet. A MISS on the collider ray means no
        // block lies between the player and that point.
        Vec3 head = new Vec3(watcher.m_20185_(), watcher.getY() + 1.62, watcher.m_20189_());
        assertEquals(HitResult.Type.MISS, s.player.m_284548_().m_45547_(new ClipContext(s.player.m_146892_(), head,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, s.player)).m_6662_(), "in sight");
        assertFacing(watcher, s);
        // After the player moves one block east and one tick passes, the watcher faces the new
        // spot, so it turns to follow the player.
        s.handle("tp 1.5 64 0.5");
        s.tick(1);
        assertFacing(watcher, s);
        // Counting the earlier tick, this is 39 ticks since firing and the watcher is still there.
        // One more tick makes 40, and it is gone.
        s.tick(38);
        assertFalse(watcher.isRemoved());
        s.tick(1);
        assertTrue(watcher.isRemoved(), "gone after distantWatcherDurationTicks");

        s.handle("tp 0.5 64 0.5");
        assertTrue(fire(s, "distant_watcher"));
        WitherSkeleton second = near(s, WitherSkeleton.class).get(0);
        // This puts the player 2.5 blocks from the second watcher, inside the 3-block limit.
        s.handle("tp " + second.m_20185_() + " 64 " + (second.m_20189_() + 2.5));
        s.tick(1);
        assertTrue(second.isRemoved(), "gone once the player is within 3 blocks");

        s.handle("tp 0.5 64 0.5");
        assertTrue(fire(s, "distant_watcher"));
        WitherSkeleton third = near(s, WitherSkeleton.class).get(0);
        s.handle("do dimension minecraft:the_nether");
        s.tick(1);
        assertTrue(third.isRemoved(), "gone when the player left");

        s.handle("do dimension minecraft:overworld");
        s.handle("tp 0.5 64 0.5");
        assertTrue(fire(s, "distant_watcher"));
        WitherSkeleton fourth = near(s, WitherSkeleton.class).get(0);
        s.quit();
        assertTrue(fourth.isRemoved(), "gone before the world is saved");

        // Walled in: no spot is in sight, no watcher.
        for (int y = 64; y <= 66; y++) {
            for (int i = -2; i <= 2; i++) {
                for (int[] p : new int[][] {{i, -2}, {i, 2}, {-2, i}, {2, i}}) {
                    s.player.m_284548_().m_7731_(new BlockPos(p[0], y, p[1]), Blocks.STONE.m_49966_(), 0);
                }
            }
        }
        assertFalse(fire(s, "distant_watcher"));
        assertTrue(near(s, WitherSkeleton.class).isEmpty());
    }

    private static void assertFacing(WitherSkeleton watcher, Example s) {
        // The expected yaw is atan2(dz, dx) from the watcher to the player, in degrees, minus 90,
        // since Minecraft's yaw of 0 faces +z. Rotation, head and body must all match it within
        // 0.01.
        float yaw = (float) Math.toDegrees(Math.atan2(s.player.m_20189_() - watcher.m_20189_(), s.player.m_20185_() - watcher.m_20185_())) - 90.0F;
        assertEquals(yaw, watcher.m_146908_(), 0.01F);
        assertEquals(yaw, watcher.getYHeadRot(), 0.01F);
        assertEquals(yaw, watcher.getYBodyRot(), 0.01F);
    }

    @Test
    void rareLightningIsAVisualOnlyBoltOutdoorsInTheOverworld() throws Exception {
        Example s = start("horrorEventsEnabled = false\n");
        s.handle("/qpdebug set_level 3");
        assertTrue(fire(s, "rare_lightning"));
        LightningBolt bolt = near(s, LightningBolt.class).get(0);
        assertTrue(bolt.isVisualOnly() && bolt.getDamage() == 0.0F);
        double d = Math.hypot(bolt.m_20185_() - 0.5, bolt.m_20189_() - 0.5);
        // The bolt strikes between 4.9 and 17 blocks away horizontally.
        assertTrue(d >= 4.9 && d <= 17.0, "distance " + d);
        // The flash darkens the whole screen at once, then fades.
        s.tick(1);
        // One tick later the sky pixel is below half its normal brightness. Twelve more ticks
        // bring back plain SKY, and the bolt has been removed.
        assertTrue(brightness(s.minecraft.render(0.0F).getRGB(320, 90)) < brightness(SKY) / 2);
        s.tick(12);
        assertEquals(SKY, s.minecraft.render(0.0F).getRGB(320, 90));
        assertTrue(bolt.isRemoved());

        // Under a roof, or in the nether: none.
        s.handle("setblock 0 -61 0 minecraft:stone");
        assertFalse(fire(s, "rare_lightning"));
        s.handle("setblock 0 -61 0 minecraft:air");
        s.handle("do dimension minecraft:the_nether");
        assertFalse(fire(s, "rare_lightning"));
        assertTrue(near(s, LightningBolt.class).isEmpty());
    }
}
