/*
 * Plays a scripted session, records the player's protocol state and its debug reports, then starts
 * a second session on the same folder. It checks that login brings back the same state and the
 * same reports, and that the unanswered question is shown again. The config sets
 * questionButtonDelayTicks to 0 so the scripted clicks act at once. Finally it reads the world's
 * data file to check that one player is saved before the console reset and none after.
 */
package com.example.quietprotocol.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.example.quietprotocol.client.gui.QuestionScreen;
import com.example.quietprotocol.question.QuestionManager;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import standin.Example;
import standin.Host;

/** Job 8: a player's protocol state survives the host's world save and a new start. */
class PersistenceTest {
    @Test
    void stateSurvivesSaveAndRestart(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/quietprotocol-common.toml"), "[quiet_protocol.question_screen]\nquestionButtonDelayTicks = 0\n");
        Example first = new Example(dir, false, false);
        // The script answers the login question Yes and uncanny_water_still No, then sets level 3,
        // fires an event and fires a trigger. After this, uneasy_expected_wake_here is the active
        // question.
        for (String line : List.of("tick 1", "click Yes", "/qpdebug open uncanny_water_still", "tick 1", "click No",
                "/qpdebug set_level 3", "/qpdebug event fire protocol_message", "tick 40", "/qpdebug fire first_log_obtained", "tick 10")) {
            first.handle(line);
        }
        QuestionSavedData.ProtocolPlayerState before = QuestionManager.getState(first.player);
        // answerHistory lists the newest answer first, so uncanny_water_still comes before the
        // login question.
        assertEquals(List.of("uncanny_water_still", "uneasy_comfortable_here"), before.answerHistory().stream().map(QuestionSavedData.AnswerRecord::questionId).toList());
        assertEquals(3, before.horrorLevel());
        assertEquals("uneasy_expected_wake_here", before.activeQuestionId());
        assertEquals("protocol_message", before.lastHorrorEventId());
        // Because the event ran, the saved state carries a due time that is still in the future.
        assertTrue(before.nextHorrorEventGameTime() > first.server.m_129783_().m_46467_());
        CompoundTag saved = before.save();
        // The login after the restart sends the active question again at the world's saved time.
        saved.m_128356_("lastPromptGameTime", first.server.m_129783_().m_46467_());
        // The reports are taken before quit, so both sessions print from the same saved state.
        List<String> shown = report(first);
        first.quit();

        Example second = new Example(dir, false, false);
        second.handle("");
        // Login sent the unanswered question again, and nothing else in the state differs.
        assertEquals("uneasy_expected_wake_here", ((QuestionScreen) second.minecraft.f_91080_).questionId());
        // Comparing whole CompoundTags checks every saved field at once. Any field that the load
        // drops or alters fails here.
        assertEquals(saved, QuestionManager.getState(second.player).save());
        assertEquals(shown, report(second));

        // The console's reset clears every player, and the next save writes none.
        second.quit();
        // After a quit, the players list in the data file holds exactly the one player.
        assertEquals(1, savedPlayers(dir));
        second.handle("console qpdebug reset");
        second.quit();
        assertEquals(0, savedPlayers(dir));
    }

    private static int savedPlayers(Path dir) throws Exception {
        // The list is read with NBT type id 10, the compound tag type, so each saved player counts
        // as one entry.
        CompoundTag file = NbtIo.read(dir.resolve("world/data/quietprotocol_quiet_protocol.dat"));
        return file.m_128469_("data").m_128437_("players", 10).size();
    }

    /** What /qpdebug status, history and event status print. */
    private static List<String> report(Example session) throws Exception {
        // Counting starts at the current log size, so only the lines these three commands add are
        // returned. List.copyOf freezes them, so later logging cannot change the result.
        int from = Host.LOG.size();
        for (String command : List.of("status", "history", "event status")) {
            session.handle("/qpdebug " + command);
        }
        return List.copyOf(Host.LOG.subList(from, Host.LOG.size()));
    }
}
