/*
 * Yes/no prompt screen for one question, drawn as translated text over a darkening, pulsing
 * overlay with a vignette and random specks, plus two ProtocolButtons that stay disabled until
 * ticksOpen reaches buttonDelayTicks. ticksOpen is advanced in m_86600_ and drives both the button
 * delay and the animation. A click sends a QuestionAnswerC2SPacket with questionId and the choice,
 * then sets awaitingServer, which disables both buttons and shows a waiting line. The lock is
 * cleared only by onAnswerRejected or by another run of m_7856_, which also resets ticksOpen and
 * so restarts the delay.
 */
package com.example.quietprotocol.client.gui;

import com.example.quietprotocol.client.HorrorClientRuntime;
import com.example.quietprotocol.network.NetworkHandler;
import com.example.quietprotocol.network.QuestionAnswerC2SPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineLabel;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public final class QuestionScreen extends Screen {
    private static final int TEXT_MAX_WIDTH = 380;
    private static final int BUTTON_WIDTH = 146;
    private static final int BUTTON_HEIGHT = 30;
    private static final int BUTTON_GAP = 16;

    private final String questionId;
    private final String translationKey;
    private final int buttonDelayTicks;

    private MultiLineLabel questionLabel = MultiLineLabel.f_94331_;
    private final RandomSource random = RandomSource.m_216327_();
    private int ticksOpen;
    private boolean awaitingServer;
    private Button yesButton;
    private Button noButton;

    public QuestionScreen(String questionId, String translationKey, int buttonDelayTicks) {
        super(Component.m_237115_(translationKey));
        this.questionId = questionId;
        this.translationKey = translationKey;
        // Negative delays clamp to 0, so with 0 the buttons are enabled on the first m_7856_
        // because ticksOpen 0 >= 0.
        this.buttonDelayTicks = Math.max(0, buttonDelayTicks);
    }

    public String questionId() {
        return this.questionId;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.ticksOpen = 0;
        this.awaitingServer = false;

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.m_91106_() != null) {
            // The sound is queued only when m_91106_ is non-null. Pitch is 0.55 and volume is
            // 0.08.
            minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12497_, 0.55F, 0.08F));
        }

        // Screen width minus 56, floored at 140 and capped at 380. A 300-wide screen gives 244, a
        // 150-wide screen gives 140, and a 1000-wide screen gives 380.
        int labelWidth = Math.min(TEXT_MAX_WIDTH, Math.max(140, this.f_96543_ - 56));
        this.questionLabel = MultiLineLabel.m_94341_(this.f_96547_, Component.m_237115_(this.translationKey), labelWidth);

        int centerX = this.f_96543_ / 2;
        int buttonY = this.f_96544_ / 2 + 30;
        // The buttons sit 16 pixels apart, centred on centerX. Yes ends at centerX - 8 and No
        // starts at centerX + 8, both 30 pixels below the vertical middle.
        this.yesButton = this.m_142416_(new ProtocolButton(centerX - BUTTON_GAP / 2 - BUTTON_WIDTH, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT, Component.m_237115_("quiet_protocol.button.yes"), button -> this.submitAnswer(true)));
        this.noButton = this.m_142416_(new ProtocolButton(centerX + BUTTON_GAP / 2, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT, Component.m_237115_("quiet_protocol.button.no"), button -> this.submitAnswer(false)));
        // Called here so the new buttons start in the correct enabled state before the first tick.
        this.updateButtonState();
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // With a delay of 14 the buttons become enabled on the 14th call, when ticksOpen reaches
        // 14.
        this.ticksOpen++;
        this.updateButtonState();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The m_280273_ call runs only when f_96541_ or its f_91073_ is null. Otherwise only the
        // overlay below is drawn.
        if (this.f_96541_ == null || this.f_96541_.f_91073_ == null) {
            this.m_280273_(guiGraphics);
        }

        // Adding partialTick lets the pulse and fade move between whole ticks.
        float t = this.ticksOpen + partialTick;
        float pulse = 0.022F * (float) Math.sin(t / 18.0F);
        // openDim falls linearly from 1 at t = 0 to 0 at t = 10. Overlay alpha therefore starts
        // near 0.80, which is (int)(0.80*255) = 204, and settles at 0.54 ± 0.022, inside the
        // 0.35..0.86 clamp. Vignette strength goes from 0.68 down to 0.46.
        float openDim = Mth.m_14036_(1.0F - t / 10.0F, 0.0F, 1.0F);
        float overlayAlpha = Mth.m_14036_(0.54F + pulse + (openDim * 0.26F), 0.35F, 0.86F);
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, Mth.m_14045_((int) (overlayAlpha * 255.0F), 0, 255) << 24);
        HorrorClientRuntime.renderVignette(guiGraphics, this.f_96543_, this.f_96544_, Mth.m_14036_(0.46F + openDim * 0.22F, 0.25F, 0.78F));
        this.renderStaticFlicker(guiGraphics, t);

        int textY = this.f_96544_ / 2 - 28;
        this.questionLabel.m_6514_(guiGraphics, this.f_96543_ / 2, textY, 18, 0xE6E7EB);

        if (this.awaitingServer) {
            guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("quiet_protocol.screen.awaiting_server"), this.f_96543_ / 2, this.f_96544_ / 2 + 68, 0xAEB5BF);
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void renderStaticFlicker(GuiGraphics guiGraphics, float t) {
        // A budget of 22 specks per frame while ticksOpen < 14. After that, a random float below
        // 0.018 gives a burst of 10, otherwise nothing is drawn.
        int budget = this.ticksOpen < 14 ? 22 : (this.random.m_188501_() < 0.018F ? 10 : 0);
        if (budget <= 0) {
            return;
        }
        boolean strong = this.ticksOpen < 10;
        for (int i = 0; i < budget; i++) {
            // Math.max(1, ...) keeps the random bound positive when the screen size is 0.
            int x = this.random.m_188503_(Math.max(1, this.f_96543_));
            int y = this.random.m_188503_(Math.max(1, this.f_96544_));
            int w = 1 + this.random.m_188503_(strong ? 4 : 2);
            int h = 1 + this.random.m_188503_(2);
            int a = strong ? 24 + this.random.m_188503_(22) : 16 + this.random.m_188503_(16);
            // On even whole values of t, alpha drops by 6 with a floor of 8. Strong specks then
            // range from 18 to 39 instead of 24 to 45.
            if ((int) t % 2 == 0) {
                a = Math.max(8, a - 6);
            }
            int c = (a << 24) | 0x00DDE2EB;
            // The right and bottom edges are clipped to the screen size.
            guiGraphics.m_280509_(x, y, Math.min(this.f_96543_, x + w), Math.min(this.f_96544_, y + h), c);
        }
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    @Override
    public boolean m_7043_() {
        return true;
    }

    /**
     * ticksOpen is kept, so the delay does not restart and the buttons re-enable at once if it has
     * already passed.
     */
    public void onAnswerRejected() {
        this.awaitingServer = false;
        this.updateButtonState();
    }

    private void submitAnswer(boolean yes) {
        // Blocks a second packet before a reply, even if a click reaches here while the buttons
        // are disabled.
        if (this.awaitingServer) {
            return;
        }

        // The lock is set and the buttons are disabled before the send, so no further click can
        // queue another answer.
        this.awaitingServer = true;
        this.updateButtonState();
        NetworkHandler.CHANNEL.sendToServer(new QuestionAnswerC2SPacket(this.questionId, yes));
    }

    private void updateButtonState() {
        boolean active = !this.awaitingServer && this.ticksOpen >= this.buttonDelayTicks;
        // The null checks cover calls that arrive before m_7856_ has created the buttons.
        if (this.yesButton != null) {
            this.yesButton.f_93623_ = active;
        }
        if (this.noButton != null) {
            this.noButton.f_93623_ = active;
        }
    }
}
