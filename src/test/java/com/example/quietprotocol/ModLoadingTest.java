/*
 * Starts the mod on an empty temporary game folder through an Example session and checks what
 * loading produces: the scream sound in the registry, the generated config file and its getters,
 * the 50-question bank, and packets in both directions on NetworkHandler.CHANNEL. A second test
 * writes a config with wrong values and checks which are kept and which fall back. Both tests read
 * host output from the shared Host.LOG list and the client's current screen. Their assertions
 * therefore depend on the order in which lines are handled and packets are sent.
 */
package com.example.quietprotocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import com.example.quietprotocol.client.gui.QuestionScreen;
import com.example.quietprotocol.config.QuietProtocolConfig;
import com.example.quietprotocol.network.DebugPromptRequestC2SPacket;
import com.example.quietprotocol.network.HorrorSoundS2CPacket;
import com.example.quietprotocol.network.HorrorVisualS2CPacket;
import com.example.quietprotocol.network.NetworkHandler;
import com.example.quietprotocol.network.QuestionAnswerC2SPacket;
import com.example.quietprotocol.question.QuestionRepository;
import com.example.quietprotocol.question.QuestionStage;
import com.example.quietprotocol.sound.QuietProtocolSoundEvents;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraftforge.network.PacketDistributor;
import standin.Example;
import standin.Host;

class ModLoadingTest {
    private static final String CONFIG = "config/quietprotocol-common.toml";

    /** Job 1: the host loads the mod on a game folder with no config file yet. */
    @Test
    void hostLoadsTheMod(@TempDir Path dir) throws Exception {
        Example session = new Example(dir, false, false);

        // The registry lookup by id must return the very instance that JUMPSCARE_SCREAM.get()
        // hands out. This shows the sound is registered under JUMPSCARE_SCREAM_ID.
        assertSame(QuietProtocolSoundEvents.JUMPSCARE_SCREAM.get(),
                BuiltInRegistries.f_256894_.m_7745_(QuietProtocolSoundEvents.JUMPSCARE_SCREAM_ID));

        // The file is written with every key (32 in the spec), and each getter answers its value.
        Map<String, Object> keys = leaves(new TomlParser().parse(dir.resolve(CONFIG), FileNotFoundAction.THROW_ERROR), "");
        // leaves turns the parsed TOML into dotted paths. Grouping by everything before the last
        // dot counts the keys in each table, so a key under quiet_protocol.horror_events counts
        // toward the 24. The expected counts 7 + 1 + 24 give the 32.
        assertEquals(Map.of("quiet_protocol", 7L, "quiet_protocol.question_screen", 1L, "quiet_protocol.horror_events", 24L),
                keys.keySet().stream().collect(Collectors.groupingBy(k -> k.substring(0, k.lastIndexOf('.')), Collectors.counting())));
        // The last path segment must name a public static no-argument getter on QuestionSwConfig.
        // Comparing both sides as strings lets a TOML Long 1200 match a getter that returns int
        // 1200.
        for (Map.Entry<String, Object> key : keys.entrySet()) {
            String name = key.getKey().substring(key.getKey().lastIndexOf('.') + 1);
            assertEquals(String.valueOf(key.getValue()), String.valueOf(QuietProtocolConfig.class.getMethod(name).invoke(null)), name);
        }

        // The bank holds 50 entries, and every stage must hold exactly 10 of them.
        assertEquals(50, QuestionRepository.all().size());
        for (QuestionStage stage : QuestionStage.values()) {
            assertEquals(10, QuestionRepository.byStage(stage).size(), stage.name());
        }

        // The six packets through the channel: QuestionOpen brought the login question.
        session.handle("tick 1");
        assertEquals("uneasy_comfortable_here", ((QuestionScreen) session.minecraft.f_91080_).questionId());
        session.handle("/qpdebug open uncanny_water_still");
        NetworkHandler.CHANNEL.sendToServer(new DebugPromptRequestC2SPacket());
        // The two requests above are only answered when handle runs. The screen must still show
        // the login question afterwards.
        session.handle("");
        assertEquals("uneasy_comfortable_here", ((QuestionScreen) session.minecraft.f_91080_).questionId());
        // An answer to another id comes back as a rejected QuestionAnswerResult with its message.
        NetworkHandler.CHANNEL.sendToServer(new QuestionAnswerC2SPacket("uncanny_water_still", true));
        session.handle("");
        // List.contains needs the whole log line to match, including its [actionbar] prefix.
        assertTrue(Host.LOG.contains("[actionbar] That was not the current question. Resynchronizing."));

        // Every server-to-client packet below goes to the session's own player through this PLAYER
        // target.
        PacketDistributor.PacketTarget toPlayer = PacketDistributor.PLAYER.with(() -> session.player);
        NetworkHandler.CHANNEL.send(toPlayer, new HorrorSoundS2CPacket("quietprotocol:jumpscare_scream", 1, 2, 3, "hostile", 0.5F, 0.9F));
        // No handle call comes between the send and this check, so the sound line is logged during
        // the send. The int coordinates 1, 2, 3 come out as 1.0 2.0 3.0.
        assertTrue(Host.LOG.contains("[sound] quietprotocol:jumpscare_scream at 1.0 2.0 3.0 hostile volume 0.5 pitch 0.9"));
        session.minecraft.m_91152_(null);
        // This baseline frame is taken before the visual packet. After handle lets the client
        // process the packet, any changed pixel counts as the flash being drawn.
        int[] before = pixels(session);
        NetworkHandler.CHANNEL.send(toPlayer, new HorrorVisualS2CPacket("flash", 40, 1.0F, 5));
        session.handle("");
        assertFalse(Arrays.equals(before, pixels(session)), "the flash is drawn over the HUD");
    }

    /** The config rules as the mod declares them: range, type and a value read from the file. */
    @Test
    void configFallsBackOnBadValues(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // The file mixes valid overrides (automaticTriggersEnabled false, homeReturnRadius 64)
        // with an out-of-range number (99999) and two values of the wrong type ("deep" and "no").
        Files.writeString(dir.resolve(CONFIG), """
                [quiet_protocol]
                automaticTriggersEnabled = false
                minimumTicksBetweenQuestions = 99999
                caveDepthThreshold = "deep"
                homeReturnRadius = 64
                [quiet_protocol.horror_events]
                horrorEventsEnabled = "no"
                """);
        Example session = new Example(dir, false, false);

        // Valid values are used as written. Each bad one falls back to its default: 1200 ticks, a
        // depth of 40, and events enabled.
        assertFalse(QuietProtocolConfig.automaticTriggersEnabled());
        assertEquals(1200, QuietProtocolConfig.minimumTicksBetweenQuestions());
        assertEquals(40, QuietProtocolConfig.caveDepthThreshold());
        assertTrue(QuietProtocolConfig.horrorEventsEnabled());
        assertEquals(64, QuietProtocolConfig.homeReturnRadius());
        // The corrected value is written back to the file, not only used in memory.
        assertTrue(Files.readString(dir.resolve(CONFIG)).contains("minimumTicksBetweenQuestions = 1200"));
        // With automatic triggers off, the login trigger asks nothing.
        session.handle("tick 1");
        // The screen field that was cast to QuestionScreen in the first test stays null here.
        assertNull(session.minecraft.f_91080_);
    }

    /**
     * Works recursively: a nested table adds its key plus a dot to the prefix, and a table with no
     * values adds nothing. LinkedHashMap keeps the order in which valueMap iterates.
     */
    private static Map<String, Object> leaves(Config config, String prefix) {
        Map<String, Object> out = new LinkedHashMap<>();
        config.valueMap().forEach((key, value) -> {
            if (value instanceof Config inner) {
                out.putAll(leaves(inner, prefix + key + "."));
            } else {
                out.put(prefix + key, value);
            }
        });
        return out;
    }

    /**
     * Renders one frame at partial tick 0. It copies every pixel as a packed ARGB int, row by row,
     * with the scan width equal to the image width.
     */
    private static int[] pixels(Example session) {
        var image = session.minecraft.render(0.0F);
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }
}
