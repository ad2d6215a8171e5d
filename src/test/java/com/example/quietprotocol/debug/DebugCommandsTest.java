/*
 * Drives /qpdebug either as a player chat line or from the console and compares the exact lines
 * the host logs. It also checks the player's protocol state afterwards. Each test starts a fresh
 * session with answer buttons enabled at once, so the login question uneasy_comfortable_here is
 * already active when the test body runs. The tests cover status, list and history output, opening
 * questions, level bounds, firing triggers, resets, cooldowns, horror event commands, errors with
 * and without permission, and tab completion.
 */
package com.example.quietprotocol.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import com.example.quietprotocol.data.QuestionSavedData.ProtocolPlayerState;
import com.example.quietprotocol.question.QuestionEntry;
import com.example.quietprotocol.question.QuestionManager;
import com.example.quietprotocol.question.QuestionRepository;
import com.example.quietprotocol.question.QuestionStage;
import com.mojang.brigadier.suggestion.Suggestions;
import net.minecraft.commands.CommandSourceStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Example;
import standin.Host;

/** /qpdebug through the tree the mod registers: what the player or console sees, and the state. */
class DebugCommandsTest {
    /**
     * JUnit injects a new directory for each test method, so every world and config starts empty.
     */
    @TempDir
    Path dir;
    private Example session;

    /**
     * Must run before run, state or suggest, which all read the session field set here.
     */
    private Example start() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/quietprotocol-common.toml"),
                "[quiet_protocol.question_screen]\nquestionButtonDelayTicks = 0\n");
        session = new Example(dir, false, false);
        return session;
    }

    /** The chat, feedback and error lines the host printed for one console line. */
    private List<String> run(String line) throws Exception {
        // Only chat, feedback and error lines are kept, so sound, world and action bar output
        // cannot break the exact list comparisons. A leading slash runs the line as the player,
        // and a leading "console" runs it from the server.
        int from = Host.LOG.size();
        session.handle(line);
        return Host.LOG.subList(from, Host.LOG.size()).stream()
                .filter(l -> l.startsWith("[chat] ") || l.startsWith("[feedback] ") || l.startsWith("[error] "))
                .collect(Collectors.toList());
    }

    private ProtocolPlayerState state() {
        return QuestionManager.getState(session.player);
    }

    private List<String> suggest(String input, CommandSourceStack source) {
        // Asks the server's Brigadier dispatcher for completions, and join blocks until they are
        // ready. The start check ensures suggestions replace only the last word: for "qpdebug list
        // " the last space is at index 12, so the start must be 13.
        Suggestions suggestions = session.server.getCommands().getDispatcher().getCompletionSuggestions(input, source).join();
        assertEquals(input.lastIndexOf(' ') + 1, suggestions.getStart());
        return suggestions.getList();
    }

    @Test
    void inspectStatusListAndHistory() throws Exception {
        start();
        // The login trigger has already run, so level 1, stage Uneasy and its question appear
        // before any command.
        assertEquals(List.of("[chat] Horror level: 1", "[chat] Stage: Uneasy", "[chat] Questions answered: 0",
                "[chat] Recent triggers: first_join_world", "[chat] Last question asked: uneasy_comfortable_here"),
                run("/qpdebug status"));

        List<String> list = run("console qpdebug list");
        // The list has one header and one line per stage, six lines in all. Uncanny is at index 2
        // and Release at index 5. The player's copy matches the console's line for line, so the
        // player also gets feedback lines here rather than chat.
        assertEquals(6, list.size());
        assertEquals("[feedback] Quiet Protocol questions by stage:", list.get(0));
        assertTrue(list.get(2).startsWith("[feedback] Uncanny: uncanny_walls_quieter, uncanny_found_this_yourself,"), list.get(2));
        assertTrue(list.get(5).startsWith("[feedback] Release: release_came_to_be_finished,"), list.get(5));
        assertEquals(list, run("/qpdebug list"));

        List<String> uneasy = run("/qpdebug list uneasy");
        // Eleven lines: one header plus the ten Uneasy questions. "asked: yes" marks the login
        // question. Stage names match in any case, as UNCANNY shows.
        assertEquals(11, uneasy.size());
        assertEquals("[chat] Questions in stage Uneasy:", uneasy.get(0));
        assertTrue(uneasy.contains("[chat] uneasy_comfortable_here (trigger: first_join_world, asked: yes)"), uneasy.toString());
        assertTrue(run("/qpdebug list UNCANNY").contains("[chat] uncanny_walls_quieter (trigger: first_coal_mined, asked: no)"));

        // With nothing answered, the Answers section prints "none", but the asked question still
        // appears under Recent questions.
        assertEquals(List.of("[chat] Answers:", "[chat] none", "[chat] Recent questions:", "[chat] - uneasy_comfortable_here"),
                run("/qpdebug history"));
        session.tick(2);
        run("click Yes");
        assertEquals(1, state().answeredCount());
        // The click goes through the client's screen, not a raw packet. The history then shows the
        // answer as yes.
        assertEquals(List.of("[chat] Answers:", "[chat] - uneasy_comfortable_here: yes", "[chat] Recent questions:",
                "[chat] - uneasy_comfortable_here"), run("/qpdebug history"));
        assertTrue(run("/qpdebug status").contains("[chat] Questions answered: 1"));
    }

    @Test
    void openCommandsOpenAndKeepTheDisplacedQuestion() throws Exception {
        start();
        assertEquals("[chat] Opened question uncanny_water_still.", run("/qpdebug open uncanny_water_still").get(0));
        assertEquals("uncanny_water_still", state().activeQuestionId());
        // Opening over an active question moves the displaced id to index 0 of pendingQuestions
        // rather than dropping it.
        assertEquals("uneasy_comfortable_here", state().pendingQuestions().get(0));

        assertEquals("[chat] Opened a question from stage Disturbing.", run("/qpdebug open_stage disturbing").get(0));
        assertTrue(state().activeQuestionId().startsWith("disturbing_"), state().activeQuestionId());

        assertEquals("[chat] Opened a random question.", run("/qpdebug open_random").get(0));
        // open_stage did not change the level, so the player's stage is still Uneasy when
        // open_random picks.
        assertTrue(state().activeQuestionId().startsWith("uneasy_"), "random opens from the player's stage (Uneasy)");
        assertEquals(1, state().horrorLevel(), "opening a question does not change the level");
    }

    @Test
    void levelCommandsSetRaiseAndStopAtFive() throws Exception {
        start();
        // The messages show the level-to-stage mapping: 3 is Disturbing, 4 is Breakdown and 5 is
        // Release. next_level at 5 reports the maximum and leaves the level unchanged.
        assertEquals(List.of("[chat] Horror level set to 3 (stage Disturbing)."), run("/qpdebug set_level 3"));
        assertEquals(QuestionStage.DISTURBING, state().stage());
        assertEquals(List.of("[chat] Horror level raised to 4 (stage Breakdown)."), run("/qpdebug next_level"));
        assertEquals(List.of("[chat] Horror level raised to 5 (stage Release)."), run("/qpdebug next_level"));
        assertEquals(List.of("[chat] Horror level is already at its maximum."), run("/qpdebug next_level"));
        assertEquals(5, state().horrorLevel());
        assertEquals(QuestionStage.RELEASE, state().stage());

        // Bounds of 1 to 5 are enforced when the integer argument is parsed. Out-of-range input
        // fails with the parser's message plus a context line, and the level stays at 5.
        assertEquals(List.of("[error] Integer must not be less than 1, found 0", "[error] ...set_level 0<--[HERE]"),
                run("/qpdebug set_level 0"));
        assertEquals("[error] Integer must not be more than 5, found 6", run("/qpdebug set_level 6").get(0));
        assertEquals(5, state().horrorLevel());
    }

    @Test
    void fireRecordsTheTriggerAndQueuesItsQuestion() throws Exception {
        start();
        assertEquals(List.of("[chat] Fired trigger first_coal_mined."), run("/qpdebug fire first_coal_mined"));
        // The fired trigger is at index 0 of recentTriggers. Its question waits in the pending
        // list, and the login question stays active.
        assertEquals("first_coal_mined", state().recentTriggers().get(0));
        assertEquals(QuestionStage.UNCANNY, state().stage(), "the trigger raises the level to its question's stage");
        assertEquals("uneasy_comfortable_here", state().activeQuestionId(), "an open question is not displaced");
        assertTrue(state().pendingQuestions().contains("uncanny_walls_quieter"), state().pendingQuestions().toString());
    }

    @Test
    void resetPlayerOrWorldAndClearTheCooldown() throws Exception {
        start();
        // After the question is sent, five ticks pass without a resend. Once the cooldown is
        // cleared, a single tick is enough to send it again and raise lastPromptGameTime.
        long prompted = state().lastPromptGameTime();
        session.tick(5);
        assertEquals(prompted, state().lastPromptGameTime(), "no resend within 200 ticks");
        assertEquals(List.of("[chat] Question cooldown cleared."), run("/qpdebug cooldown clear"));
        session.tick(1);
        assertTrue(state().lastPromptGameTime() > prompted, "the cleared cooldown lets the question be sent again at once");

        run("/qpdebug set_level 4");
        // A player reset brings the level back to 1, empties recent triggers and removes the
        // active question. The console form resets every player and prints a different message.
        assertEquals(List.of("[feedback] Your Quiet Protocol state has been reset."), run("/qpdebug reset"));
        assertEquals(1, state().horrorLevel());
        assertTrue(state().recentTriggers().isEmpty());
        assertNull(state().activeQuestionId());

        run("/qpdebug set_level 4");
        run("/qpdebug fire first_coal_mined");
        assertEquals(List.of("[feedback] Quiet Protocol state has been reset for every player."), run("console qpdebug reset"));
        assertEquals(1, state().horrorLevel());
        assertTrue(state().recentTriggers().isEmpty());
    }

    @Test
    void eventCommandsListFireStatusAndClear() throws Exception {
        start();
        List<String> list = run("/qpdebug event list");
        assertEquals("[chat] Horror events:", list.get(0));
        // The events are listed on one comma-separated line after the chat prefix, and there must
        // be 13 ids.
        assertEquals(13, list.get(1).substring("[chat] ".length()).split(", ").length, list.get(1));
        assertTrue(list.get(1).contains("protocol_message") && list.get(1).contains("jumpscare"), list.get(1));

        List<String> fired = run("/qpdebug event fire protocol_message");
        // The protocol message is logged before the confirmation, so the confirmation is the last
        // line and at least two lines appear.
        assertEquals("[chat] Fired horror event protocol_message.", fired.get(fired.size() - 1));
        assertTrue(fired.size() > 1, "the protocol message itself reaches the chat: " + fired);
        assertEquals("protocol_message", state().lastHorrorEventId());
        List<String> status = run("/qpdebug event status");
        assertTrue(status.get(0).startsWith("[chat] Next horror event in ticks: "), status.get(0));
        assertEquals(List.of("[chat] Last horror event: protocol_message", "[chat] Recent horror events: protocol_message"),
                status.subList(1, 3));

        assertEquals(List.of("[chat] Horror event cooldowns cleared."), run("/qpdebug event cooldown clear"));
        // Clearing event cooldowns also clears the last event and the schedule, so status prints
        // "none" three times.
        assertNull(state().lastHorrorEventId());
        assertEquals(List.of("[chat] Next horror event in ticks: none", "[chat] Last horror event: none",
                "[chat] Recent horror events: none"), run("/qpdebug event status"));

        // The click answers the login question, and twenty ticks let the scheduler set the next
        // event. The status line must show exactly the due time minus the current value, so the
        // command computes the same difference as the test.
        session.tick(2);
        run("click Yes");
        session.tick(20);
        long left = state().nextHorrorEventGameTime() - session.player.m_284548_().m_46467_();
        assertTrue(left > 0, "the grace after an answer schedules the next event");
        assertEquals("[chat] Next horror event in ticks: " + left, run("/qpdebug event status").get(0));
    }

    @Test
    void errorsReachTheSourceAsErrorLines() throws Exception {
        start();
        assertEquals(List.of("[error] Unknown question id: no_such_id"), run("/qpdebug open no_such_id"));
        // A failed open leaves the active question as it was.
        assertEquals("uneasy_comfortable_here", state().activeQuestionId());
        assertEquals(List.of("[error] Unknown stage: nowhere"), run("/qpdebug list nowhere"));
        assertEquals(List.of("[error] Unknown event id: no_such_event"), run("/qpdebug event fire no_such_event"));
        // status needs a player source, so the console gets an error line.
        assertEquals(List.of("[error] This command must be run by a player."), run("console qpdebug status"));
        // Bare /qpdebug has nothing to execute, so the dispatcher reports an incomplete command.
        assertEquals("[error] Unknown or incomplete command, see below for error", run("/qpdebug").get(0));

        // At permission level 0 the qpdebug node is hidden. The command reads as unknown, the
        // level stays at 1 and no suggestions are offered.
        session.player.setPermissionLevel(0);
        assertEquals(List.of("[error] Unknown or incomplete command, see below for error", "[error] qpdebug set_level 5<--[HERE]"),
                run("/qpdebug set_level 5"));
        assertEquals(1, state().horrorLevel());
        assertTrue(suggest("qpdebug list ", session.player.createCommandSourceStack()).isEmpty());
    }

    @Test
    void suggestionsForIdsAndStagesAreAccepted() throws Exception {
        start();
        CommandSourceStack source = session.player.createCommandSourceStack();
        List<String> uneasy = QuestionRepository.byStage(QuestionStage.UNEASY).stream().map(QuestionEntry::id).sorted().collect(Collectors.toList());
        assertEquals(10, uneasy.size());
        // The ids suggested for the uneasy_ prefix equal the Uneasy ids in sorted order, so
        // suggestions come back sorted.
        assertEquals(uneasy, suggest("qpdebug open uneasy_", source));

        List<String> stages = suggest("qpdebug list ", source);
        // Stage names are suggested in lower case and alphabetical order. Each one is accepted
        // back by list without an error.
        assertEquals(List.of("breakdown", "disturbing", "release", "uncanny", "uneasy"), stages);
        assertEquals(stages, suggest("qpdebug open_stage ", source));
        for (String stage : stages) {
            List<String> out = run("/qpdebug list " + stage);
            assertFalse(out.stream().anyMatch(l -> l.startsWith("[error]")), stage + ": " + out);
            assertTrue(out.get(0).startsWith("[chat] Questions in stage "), out.get(0));
        }
        // Event ids and trigger ids also complete from a prefix.
        assertEquals(List.of("protocol_message"), suggest("qpdebug event fire protocol", source));
        assertTrue(suggest("qpdebug fire first_coal", source).contains("first_coal_mined"));
    }
}
