package com.example.quietprotocol.question;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.quietprotocol.client.gui.QuestionScreen;
import com.example.quietprotocol.data.QuestionSavedData;
import com.example.quietprotocol.network.DebugPromptRequestC2SPacket;
import com.example.quietprotocol.network.NetworkHandler;
import com.example.quietprotocol.network.QuestionAnswerC2SPacket;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.Util;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import standin.Example;
import standin.Host;

/**
 * Jobs 3 and 4: a question travels server -> QuestionOpenS2CPacket -> QuestionScreen -> click ->
 * QuestionAnswerC2SPacket -> server -> QuestionAnswerResultS2CPacket -> screen, with the server's
 * rules on answers, resends, spacing and danger, and the debug key's permission.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class QuestionFlowTest {
    /** first_join_world's question, and the debug key's test prompt. */
    private static final String FIRST = "uneasy_comfortable_here";
    private static final String NO_DELAY = "[quiet_protocol.question_screen]\nquestionButtonDelayTicks = 0\n";

    @TempDir
    Path dir;

    private Example start(String world, boolean dedicated, String config) throws Exception {
        Path file = dir.resolve(world).resolve("config/quietprotocol-common.toml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, config);
        return new Example(dir.resolve(world), dedicated, false);
    }

    private static QuestionSavedData.ProtocolPlayerState state(Example s) {
        return QuestionManager.getState(s.player);
    }

    private static String shownId(Example s) {
        return s.minecraft.f_91080_ instanceof QuestionScreen screen ? screen.questionId() : null;
    }

    @Test
    void questionGoesToTheScreenAndItsAnswerComesBack() throws Exception {
        // 40 ticks = 2000 ms on the server's wall clock; unpaced ticks pass far sooner.
        Example s = start("w", false, "[quiet_protocol.question_screen]\nquestionButtonDelayTicks = 40\n");
        // Login queued and opened first_join_world's question; the client opened it on its thread.
        assertEquals(FIRST, state(s).activeQuestionId());
        assertEquals(FIRST, shownId(s));
        assertTrue(Host.LOG.contains("[sound] minecraft:ui.toast.in master volume 0.08 pitch 0.55"));
        String shown = s.minecraft.describeScreen();
        assertTrue(shown.contains("[screen]   Are you comfortable here?"), shown);
        assertTrue(shown.contains("[screen] buttons: [Yes (inactive)] [No (inactive)]"), shown);

        // The buttons unlock after the delay in client ticks, not before.
        s.tick(39);
        assertFalse(s.minecraft.click("Yes"));
        s.tick(1);
        assertTrue(s.minecraft.describeScreen().contains("buttons: [Yes] [No]"));

        // Clicked before the server's delay in milliseconds: the screen locks while it waits, then
        // the rejection shows on the action bar, the screen stays and unlocks, nothing is recorded.
        assertTrue(s.minecraft.click("Yes"));
        assertTrue(Host.LOG.contains("[sound] minecraft:entity.item.pickup master volume 0.22 pitch 1.08"));
        shown = s.minecraft.describeScreen();
        assertTrue(shown.contains("Awaiting confirmation...") && shown.contains("[Yes (inactive)] [No (inactive)]"), shown);
        s.minecraft.runAllTasks();
        assertTrue(Host.LOG.contains("[actionbar] Please wait before answering."));
        assertEquals(FIRST, shownId(s));
        shown = s.minecraft.describeScreen();
        assertTrue(!shown.contains("Awaiting") && shown.contains("buttons: [Yes] [No]"), shown);
        assertTrue(state(s).answerHistory().isEmpty());
        assertEquals(FIRST, state(s).activeQuestionId());

        // After the delay the answer is recorded and the result closes the screen.
        long waitMillis = state(s).activeQuestionOpenedAtMillis() + 2000L - Util.m_137550_();
        Thread.sleep(Math.max(0L, waitMillis) + 20L);
        assertTrue(s.minecraft.click("No"));
        assertEquals(FIRST, shownId(s));
        s.minecraft.runAllTasks();
        assertNull(s.minecraft.f_91080_);
        assertEquals("[screen] closed", Host.LOG.get(Host.LOG.size() - 1));
        assertEquals(new QuestionSavedData.AnswerRecord(FIRST, false, s.player.m_284548_().m_46467_()), state(s).answerHistory().get(0));
        assertNull(state(s).activeQuestionId());
    }

    @Test
    void staleAnswersAreResyncedOrCloseTheScreen() throws Exception {
        Example s = start("w", false, NO_DELAY);
        s.handle("tick");
        assertEquals(FIRST, shownId(s));

        // The client lost its screen and answers another question: the server keeps its own
        // active question and sends it again, which reopens the screen.
        s.minecraft.m_91152_(null);
        NetworkHandler.CHANNEL.sendToServer(new QuestionAnswerC2SPacket("uncanny_water_still", true));
        s.minecraft.runAllTasks();
        assertTrue(Host.LOG.contains("[actionbar] That was not the current question. Resynchronizing."));
        assertEquals(FIRST, shownId(s));
        assertEquals(FIRST, state(s).activeQuestionId());
        assertTrue(state(s).answerHistory().isEmpty());

        // The server has no active question any more: the answer closes the screen.
        s.handle("/qpdebug reset");
        assertEquals(FIRST, shownId(s));
        s.handle("click Yes");
        assertTrue(Host.LOG.contains("[actionbar] The question was lost. Closing."));
        assertNull(s.minecraft.f_91080_);
        assertTrue(state(s).answerHistory().isEmpty());
    }

    @Test
    void unansweredQuestionIsSentAgainEvery200Ticks() throws Exception {
        Example s = start("w", false, "");
        s.handle("tick");
        assertEquals(FIRST, shownId(s));
        long prompt = state(s).lastPromptGameTime();
        long openedAt = state(s).activeQuestionOpenedAtMillis();

        // The client's screen is gone; the server sends the question again 200 ticks after it did.
        s.minecraft.m_91152_(null);
        s.tick((int) (prompt + 199 - s.player.m_284548_().m_46467_()));
        assertNull(s.minecraft.f_91080_);
        s.tick(1);
        assertEquals(FIRST, shownId(s));
        assertEquals(prompt + 200, state(s).lastPromptGameTime());
        // A resend keeps the open time, so the answer delay is not restarted on the server.
        assertEquals(openedAt, state(s).activeQuestionOpenedAtMillis());
    }

    @Test
    void questionsAreSpacedByTheMinimumTicks() throws Exception {
        Example s = start("w", false, "[quiet_protocol]\nminimumTicksBetweenQuestions = 100\n" + NO_DELAY);
        s.handle("tick");
        s.handle("click Yes");
        assertNull(s.minecraft.f_91080_);
        long prompt = state(s).lastPromptGameTime();

        // Crafting a table queues its question, which waits until 100 ticks after the last prompt.
        s.handle("do craft minecraft:crafting_table");
        assertEquals(List.of("uneasy_hands_steady"), state(s).pendingQuestions());
        assertNull(s.minecraft.f_91080_);
        for (int i = 0; i < 200 && s.minecraft.f_91080_ == null; i++) {
            s.tick(1);
        }
        assertEquals("uneasy_hands_steady", shownId(s));
        assertEquals(prompt + 100, state(s).lastPromptGameTime());
        assertEquals(prompt + 100, s.player.m_284548_().m_46467_());
    }

    @Test
    void dangerHoldsQuestionsBackUntilSafe() throws Exception {
        Example s = start("w", false, "[quiet_protocol]\nminimumTicksBetweenQuestions = 20\n" + NO_DELAY);
        s.handle("tick");
        s.handle("click Yes");
        s.tick(20);
        double x = s.player.m_20185_();
        String yz = " " + s.player.getY() + " " + s.player.m_20189_();

        // A creeper 9 blocks off that targets the player holds a queued question back.
        s.handle("spawn minecraft:creeper " + (x + 9) + yz);
        s.handle("do craft minecraft:crafting_table");
        s.tick(40);
        assertNull(s.minecraft.f_91080_);
        assertEquals(List.of("uneasy_hands_steady"), state(s).pendingQuestions());
        // Away from it, the question is presented on the next tick.
        s.handle("tp " + (x + 40) + yz);
        s.tick(1);
        assertEquals("uneasy_hands_steady", shownId(s));
        s.handle("click Yes");
        s.tick(20);

        // Hurt just now: held back while hurtTime (10 ticks) counts down.
        s.handle("do hurt 1");
        s.handle("do craft minecraft:stone_pickaxe");
        s.tick(9);
        assertNull(s.minecraft.f_91080_);
        s.tick(1);
        assertEquals("uneasy_place_familiar", shownId(s));
    }

    /** Last: the switched-off case leaves its O press unconsumed in the shared key mapping. */
    @Test
    @Order(Integer.MAX_VALUE)
    void debugKeyOpensTheTestPromptWhereAllowed() throws Exception {
        String quiet = "[quiet_protocol]\nautomaticTriggersEnabled = false\n";
        // Single player: the O key's request opens the test prompt.
        Example s = start("single", false, quiet);
        s.handle("tick");
        assertNull(s.minecraft.f_91080_);
        s.handle("key O");
        assertEquals(FIRST, shownId(s));
        assertEquals(FIRST, state(s).activeQuestionId());

        // Dedicated server: a level-0 player gets nothing, a level-2 player the prompt.
        s = start("dedicated", true, quiet);
        s.player.setPermissionLevel(0);
        s.handle("key O");
        s.tick(5);
        assertNull(s.minecraft.f_91080_);
        assertNull(state(s).activeQuestionId());
        s.player.setPermissionLevel(2);
        s.handle("key O");
        assertEquals(FIRST, shownId(s));

        // Switched off: the key sends nothing, and the server refuses a request sent anyway.
        s = start("off", false, quiet + "debugKeybindEnabled = false\n");
        s.handle("key O");
        NetworkHandler.CHANNEL.sendToServer(new DebugPromptRequestC2SPacket());
        s.handle("tick 5");
        assertNull(s.minecraft.f_91080_);
        assertNull(state(s).activeQuestionId());
    }
}
