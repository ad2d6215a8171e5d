/*
 * Handles the client side of the question flow. It owns the debug key binding, which sends a
 * debug-prompt request to the server on each press. openQuestion hops onto the client thread and
 * stores the question in a single pending slot, then tries to open it. Any question that can't
 * open yet is retried from the tick handler. handleQuestionAnswerResult applies the server's
 * verdict: it closes or updates a matching QuestionScreen and clears the pending question when
 * accepted or closed.
 */
package com.example.quietprotocol.client;

import com.example.quietprotocol.client.gui.QuestionScreen;
import com.example.quietprotocol.config.QuietProtocolConfig;
import com.example.quietprotocol.network.DebugPromptRequestC2SPacket;
import com.example.quietprotocol.network.NetworkHandler;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;

public final class QuietProtocolClientRuntime {
    // Default key code 79 is the "O" key.
    private static final KeyMapping DEBUG_PROMPT_KEY = new KeyMapping(
        "key.quietprotocol.quiet_protocol_debug_prompt",
        InputConstants.Type.KEYSYM,
        79,
        "key.categories.quietprotocol.quiet_protocol"
    );

    /**
     * Holds one slot only, so a second openQuestion before the first opens replaces it. It is read
     * and written only on the client thread, through execute or the tick handler.
     */
    private static PendingQuestion pendingQuestion;

    private QuietProtocolClientRuntime() {
    }

    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(DEBUG_PROMPT_KEY);
    }

    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The config check also gates the retry below, so with the debug key disabled a question
        // that couldn't open at once waits until the next openQuestion.
        if (event.phase != TickEvent.Phase.END || !QuietProtocolConfig.debugKeybindEnabled()) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) {
            return;
        }

        // Drains every press queued since the last tick, sending one packet per press.
        while (DEBUG_PROMPT_KEY.m_90859_()) {
            NetworkHandler.CHANNEL.sendToServer(new DebugPromptRequestC2SPacket());
        }

        tryOpenPendingQuestion(minecraft);
    }

    public static void openQuestion(String questionId, String translationKey, String stageName, int buttonDelayTicks) {
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.execute(() -> {
            // A negative delay is raised to 0.
            pendingQuestion = new PendingQuestion(questionId, translationKey, stageName, Math.max(0, buttonDelayTicks));
            tryOpenPendingQuestion(minecraft);
        });
    }

    public static void handleQuestionAnswerResult(String questionId, boolean accepted, boolean closeScreen, String messageKey) {
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.execute(() -> {
            if (!accepted) {
                if (messageKey != null && !messageKey.isBlank() && minecraft.f_91074_ != null) {
                    minecraft.f_91074_.m_5661_(Component.m_237115_(messageKey), true);
                }
            } else {
                // An accepted answer drops any queued copy of the same question so it won't
                // reopen.
                clearPendingQuestion(questionId);
            }

            Screen screen = minecraft.f_91080_;
            // The screen is touched only when its questionId matches, so a result meant for
            // another question leaves the open screen alone.
            if (screen instanceof QuestionScreen questionScreen && questionId.equals(questionScreen.questionId())) {
                if (accepted || closeScreen) {
                    minecraft.m_91152_(null);
                } else {
                    questionScreen.onAnswerRejected();
                }
            } else if (closeScreen) {
                // A close request for a question that isn't showing still cancels its queued copy.
                clearPendingQuestion(questionId);
            }
        });
    }

    private static void tryOpenPendingQuestion(Minecraft minecraft) {
        // Returning early leaves pendingQuestion set, so the next tick retries.
        if (minecraft == null || pendingQuestion == null || minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }
        // If the same question is already showing, the request is dropped rather than reopened, so
        // a duplicate doesn't reset the screen.
        if (minecraft.f_91080_ instanceof QuestionScreen questionScreen && pendingQuestion.questionId().equals(questionScreen.questionId())) {
            pendingQuestion = null;
            return;
        }

        minecraft.m_91152_(new QuestionScreen(
            pendingQuestion.questionId(),
            pendingQuestion.translationKey(),
            pendingQuestion.buttonDelayTicks()
        ));
        // Cleared after opening so each request opens the screen once.
        pendingQuestion = null;
    }

    private static void clearPendingQuestion(String questionId) {
        if (pendingQuestion != null && pendingQuestion.questionId().equals(questionId)) {
            pendingQuestion = null;
        }
    }

    private record PendingQuestion(String questionId, String translationKey, String stageName, int buttonDelayTicks) {
    }
}
