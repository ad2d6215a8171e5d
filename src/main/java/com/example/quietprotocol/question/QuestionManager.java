/*
 * Drives a per-player yes/no question flow on the server: game events become trigger keys,
 * triggers queue questions and raise a horror level from 1 to 5, and queued questions are opened
 * one at a time by sending an open packet to that player. All progress lives in the player's
 * QuestionSavedData state, fetched fresh on every call, so the methods share data only through
 * that object and markDirty. The per-tick method resends an unanswered question, fires the
 * long-session trigger once, and pulls the next queued question when presentation timing allows.
 * An answer is accepted only for the active question id and only after the button delay, after
 * which it is recorded and may raise the level, which in turn can record threshold triggers and
 * queue more questions.
 */
package com.example.quietprotocol.question;

import com.example.quietprotocol.config.QuietProtocolConfig;
import com.example.quietprotocol.data.QuestionSavedData;
import com.example.quietprotocol.horror.HorrorEventManager;
import com.example.quietprotocol.network.NetworkHandler;
import com.example.quietprotocol.network.QuestionOpenS2CPacket;
import com.example.quietprotocol.trigger.PlayerContextTracker;
import com.example.quietprotocol.util.DangerAssessment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

/**
 * Static-only holder; the private constructor blocks instances, so callers use the class methods
 * directly.
 */
public final class QuestionManager {

    /**
     * 200 ticks: an unanswered active question is sent again at most this often from tick.
     */
    private static final int PROMPT_RESEND_TICKS = 20 * 10;
    /**
     * 20 * 60 * 40 = 48000 ticks, the lookback window for the torch-placement context rule.
     */
    private static final long RECENT_TORCH_CONTEXT_TICKS = 20L * 60L * 40L;
    private static final double RECENT_TORCH_CONTEXT_DISTANCE = 12.0D;

    private QuestionManager() {
    }

    /**
     * Creates the player's state on first use, but does not call markDirty, so callers that change
     * the state must do so.
     */
    public static QuestionSavedData.ProtocolPlayerState getState(ServerPlayer player) {
        return getData(player).getOrCreate(player);
    }

    public static QuestionSavedData getData(ServerPlayer player) {
        return QuestionSavedData.get(player.m_284548_().m_7654_());
    }

    /**
     * Marks dirty even without changes so a newly created state gets saved.
     */
    public static void onPlayerLogin(ServerPlayer player) {
        QuestionSavedData data = getData(player);
        QuestionSavedData.ProtocolPlayerState state = data.getOrCreate(player);
        data.markDirty();
        if (state.activeQuestionId() != null) {
            // Resent with timing ignored; openSpecificQuestion clears the active id when the entry
            // is gone or already answered once-only, which is why the second null check is needed
            // before falling back to the queue.
            openSpecificQuestion(player, data, state, state.activeQuestionId(), true);
            if (state.activeQuestionId() != null) {
                return;
            }
        }

        attemptPresentNextQuestion(player, data, state, true);
    }

    public static void tick(ServerPlayer player) {
        if (!player.m_6084_()) {
            return;
        }

        QuestionSavedData data = getData(player);
        QuestionSavedData.ProtocolPlayerState state = data.getOrCreate(player);
        // Runs before the long-session check, so the total climbs by one per tick while the first
        // check passes.
        state.incrementObservedTicks(1L);

        // Drops an active id whose entry no longer exists or was already answered once-only,
        // before anything tries to resend it.
        clearInvalidActiveQuestion(data, state);

        autoEscalateFromProgress(player, data, state);

        // Fires once per player. The early return skips this tick's resend and queue handling,
        // which then run on a later tick; a refused trigger (automatic triggers off) goes on.
        if (!state.hasCompletedTrigger(QuestionTriggerKeys.FIRST_LONG_SESSION) && state.totalObservedTicks() >= QuietProtocolConfig.longSessionTicks()
                && handleTrigger(player, QuestionTriggerKeys.FIRST_LONG_SESSION)) {
            return;
        }

        if (state.activeQuestionId() != null) {
            long now = player.m_284548_().m_46467_();
            // Example: last prompt at 1000, so the resend happens at 1200 or later.
            if (state.lastPromptGameTime() + PROMPT_RESEND_TICKS <= now) {
                openSpecificQuestion(player, data, state, state.activeQuestionId(), true);
                // The resend can clear an invalid active id; the queue is then tried on this same
                // tick, under normal timing.
                if (state.activeQuestionId() == null) {
                    attemptPresentNextQuestion(player, data, state, false);
                }
            }
            data.markDirty();
            return;
        }

        attemptPresentNextQuestion(player, data, state, false);
        data.markDirty();
    }

    public static boolean handleTrigger(ServerPlayer player, String triggerKey) {
        return handleTrigger(player, triggerKey, false);
    }

    /**
     * A forced call skips the automatic-trigger switch, lets an already completed trigger record
     * again, and presents the next question without timing checks. Returns whether a trigger was
     * recorded, which is not the same as whether a question opened.
     */
    public static boolean handleTrigger(ServerPlayer player, String triggerKey, boolean forced) {
        if (player == null || triggerKey == null || triggerKey.isBlank()) {
            return false;
        }
        if (!forced && !QuietProtocolConfig.automaticTriggersEnabled()) {
            return false;
        }

        QuestionSavedData data = getData(player);
        QuestionSavedData.ProtocolPlayerState state = data.getOrCreate(player);
        boolean changed = recordTrigger(player, data, state, triggerKey, forced);
        attemptPresentNextQuestion(player, data, state, forced);
        if (changed) {
            data.markDirty();
        }
        return changed;
    }

    /**
     * Rejections carry whether the client should close its screen: a lost sync closes it, while a
     * resync or early click keeps it open.
     */
    public static AnswerSubmissionResult submitAnswer(ServerPlayer player, String questionId, boolean yes) {
        if (player == null || questionId == null || questionId.isBlank()) {
            return AnswerSubmissionResult.reject(true, "quiet_protocol.message.answer_sync_lost");
        }

        QuestionSavedData data = getData(player);
        QuestionSavedData.ProtocolPlayerState state = data.getOrCreate(player);
        if (state.activeQuestionId() == null) {
            return AnswerSubmissionResult.reject(true, "quiet_protocol.message.answer_sync_lost");
        }

        if (!questionId.equals(state.activeQuestionId())) {
            // The client answered a different question; the active one is sent again instead of
            // recording anything.
            openSpecificQuestion(player, data, state, state.activeQuestionId(), true);
            data.markDirty();
            return AnswerSubmissionResult.reject(false, "quiet_protocol.message.answer_resynced");
        }

        long nowMillis = Util.m_137550_();
        long openedAtMillis = state.activeQuestionOpenedAtMillis();
        // Ticks are converted at 50 ms each; for example a delay of 40 ticks needs 2000 ms since
        // the question was first opened.
        long requiredDelayMillis = QuietProtocolConfig.questionButtonDelayTicks() * 50L;
        if (requiredDelayMillis > 0L
                && openedAtMillis != Long.MIN_VALUE
                && nowMillis < openedAtMillis + requiredDelayMillis) {
            return AnswerSubmissionResult.reject(false, "quiet_protocol.message.answer_wait_longer");
        }

        long now = player.m_284548_().m_46467_();
        state.recordAnswer(questionId, yes, now);
        // The active id is cleared before escalation so any question queued by a threshold trigger
        // is not blocked by this one.
        state.clearActiveQuestion();
        HorrorEventManager.onQuestionAnswered(player, state, yes, now);
        autoEscalateFromProgress(player, data, state);
        data.markDirty();
        return AnswerSubmissionResult.success();
    }

    public static boolean forceOpenQuestion(ServerPlayer player, String questionId) {
        if (player == null || questionId == null || questionId.isBlank()) {
            return false;
        }
        QuestionEntry entry = QuestionRepository.byId(questionId);
        if (entry == null) {
            return false;
        }

        QuestionSavedData data = getData(player);
        QuestionSavedData.ProtocolPlayerState state = data.getOrCreate(player);
        // An answered once-only question never opens, so nothing is displaced for it.
        if (entry.onceOnly() && state.hasAnsweredQuestion(entry.id())) {
            return false;
        }
        // The displaced question goes to the front of the queue, so it comes back right after the
        // forced one is answered.
        if (state.activeQuestionId() != null && !questionId.equals(state.activeQuestionId())) {
            state.queueQuestionFirst(state.activeQuestionId());
        }

        // Opens by entry id with timing ignored, so this works even mid-combat or right after
        // another prompt.
        openSpecificQuestion(player, data, state, entry.id(), true);
        data.markDirty();
        return true;
    }

    public static boolean forceOpenStage(ServerPlayer player, QuestionStage stage) {
        if (player == null || stage == null) {
            return false;
        }

        QuestionSavedData.ProtocolPlayerState state = getState(player);
        List<QuestionEntry> candidates = new ArrayList<>();
        // Answered once-only entries are filtered here, so chooseWeighted picks only among
        // questions that forceOpenQuestion will accept.
        for (QuestionEntry entry : QuestionRepository.byStage(stage)) {
            if (entry.onceOnly() && state.hasAnsweredQuestion(entry.id())) {
                continue;
            }
            candidates.add(entry);
        }

        QuestionEntry selected = chooseWeighted(player, candidates);
        if (selected == null) {
            return false;
        }
        return forceOpenQuestion(player, selected.id());
    }

    public static boolean forceOpenRandom(ServerPlayer player) {
        // Draws from the player's current stage.
        return forceOpenStage(player, getState(player).stage());
    }

    public static void onPlayerDeath(ServerPlayer player) {
        if (player == null) {
            return;
        }

        QuestionSavedData data = getData(player);
        QuestionSavedData.ProtocolPlayerState state = data.getOrCreate(player);
        state.incrementDeathCount();

        autoEscalateFromProgress(player, data, state);

        long now = player.m_284548_().m_46467_();
        // Pulls the next horror event in to at most 120 ticks away; unset (zero or less) or later
        // schedules are replaced. Example: now 1000 and next at 5000 becomes 1120, while next at
        // 1050 is kept.
        if (state.nextHorrorEventGameTime() <= 0L || state.nextHorrorEventGameTime() > now + 20L * 6L) {
            state.setNextHorrorEventGameTime(now + (20L * 6L));
        }

        data.markDirty();
    }

    /**
     * Routed through promoteLevel, so the value is clamped to 1..5 and can also lower the level;
     * threshold triggers fire only when it rises.
     */
    public static void setHorrorLevel(ServerPlayer player, int horrorLevel) {
        QuestionSavedData data = getData(player);
        QuestionSavedData.ProtocolPlayerState state = data.getOrCreate(player);
        promoteLevel(player, data, state, horrorLevel);
        data.markDirty();
    }

    public static boolean nextHorrorLevel(ServerPlayer player) {
        QuestionSavedData.ProtocolPlayerState state = getState(player);
        // Stops at the RELEASE stage's level, so repeated calls return false there instead of
        // asking for more.
        if (state.horrorLevel() >= QuestionStage.RELEASE.horrorLevel()) {
            return false;
        }

        setHorrorLevel(player, state.horrorLevel() + 1);
        return true;
    }

    public static void resetPlayer(ServerPlayer player) {
        QuestionSavedData data = getData(player);
        data.resetPlayer(player.m_20148_());
    }

    public static void clearCooldown(ServerPlayer player) {
        QuestionSavedData data = getData(player);
        QuestionSavedData.ProtocolPlayerState state = data.getOrCreate(player);
        state.clearCooldown();
        data.markDirty();
    }

    /**
     * Marks the trigger completed, adjusts level and flags, then queues at most one question: the
     * first eligible direct question, or else a weighted fallback pick. Returns true whenever the
     * trigger was recorded, even if no question was queued.
     */
    private static boolean recordTrigger(
            ServerPlayer player,
            QuestionSavedData data,
            QuestionSavedData.ProtocolPlayerState state,
            String triggerKey,
            boolean forced
    ) {
        // A completed trigger is recorded before promotion below, so the threshold calls that
        // promoteLevel makes back into this method see it as done and cannot loop.
        if (!forced && state.hasCompletedTrigger(triggerKey)) {
            return false;
        }

        state.recordTrigger(triggerKey);

        QuestionStage highestStage = highestStageForTrigger(triggerKey);
        // A trigger whose questions reach a higher stage jumps the level straight there so those
        // questions become eligible; otherwise the usual death and answer counts decide.
        if (highestStage != null && highestStage.horrorLevel() > state.horrorLevel()) {
            promoteLevel(player, data, state, highestStage.horrorLevel());
        } else {
            autoEscalateFromProgress(player, data, state);
        }

        if (isMajorDangerTrigger(triggerKey)) {
            state.setHomeReturnArmed(true);
        }

        if (isEndgameMilestoneTrigger(triggerKey)) {
            state.incrementEndgameMilestoneCount();
            // The return flag needs two endgame milestones; the count rises on every recording,
            // including forced repeats of the same key.
            if (state.endgameMilestoneCount() >= 2) {
                state.setEndgameReturnArmed(true);
            }
        }

        QuestionEntry directQuestion = selectTriggeredQuestion(player, state, triggerKey, forced);
        if (directQuestion != null) {
            state.queueQuestion(directQuestion.id());
            return true;
        }

        List<QuestionEntry> fallbackCandidates = new ArrayList<>();
        // The pool is built from completed triggers, answered questions and stage, and is then
        // narrowed by the same context rule as direct questions.
        for (QuestionEntry entry : QuestionRepository.fallbackPool(state.completedTriggers(), state.answeredQuestions(), state.stage())) {
            if (isContextEligible(player, state, entry)) {
                fallbackCandidates.add(entry);
            }
        }
        QuestionEntry fallback = chooseWeighted(player, fallbackCandidates);
        if (fallback != null) {
            state.queueQuestion(fallback.id());
            return true;
        }

        return true;
    }

    /**
     * Opens at most one queued question, and only when none is active; ignoreTiming skips the
     * alive, danger and spacing checks of canPresent.
     */
    private static void attemptPresentNextQuestion(
            ServerPlayer player,
            QuestionSavedData data,
            QuestionSavedData.ProtocolPlayerState state,
            boolean ignoreTiming
    ) {
        if (state.activeQuestionId() != null) {
            return;
        }
        if (state.pendingQuestions().isEmpty()) {
            return;
        }
        if (!ignoreTiming && !canPresent(player, state)) {
            return;
        }

        // The queue was non-empty, but the poll can still yield null, so it is checked again.
        String questionId = state.pollNextQuestion();
        if (questionId == null) {
            return;
        }

        openSpecificQuestion(player, data, state, questionId, true);
    }

    private static void openSpecificQuestion(
            ServerPlayer player,
            QuestionSavedData data,
            QuestionSavedData.ProtocolPlayerState state,
            String questionId,
            boolean ignoreTiming
    ) {
        // Every caller in this class passes true, so in practice the front-of-queue requeue path
        // is not taken.
        if (!ignoreTiming && !canPresent(player, state)) {
            state.queueQuestionFirst(questionId);
            return;
        }

        long now = player.m_284548_().m_46467_();
        QuestionEntry entry = QuestionRepository.byId(questionId);
        if (entry == null) {
            clearActiveQuestionIfMatching(data, state, questionId);
            return;
        }
        if (entry.onceOnly() && state.hasAnsweredQuestion(entry.id())) {
            clearActiveQuestionIfMatching(data, state, questionId);
            return;
        }

        // On a resend of the same question the first open time is kept, so resending does not
        // restart the answer-button delay.
        boolean alreadyActive = entry.id().equals(state.activeQuestionId());
        state.setActiveQuestionId(entry.id());
        if (!alreadyActive || state.activeQuestionOpenedAtMillis() == Long.MIN_VALUE) {
            state.setActiveQuestionOpenedAtMillis(Util.m_137550_());
        }
        // Marked asked and prompt time updated on every send, resends included, which also pushes
        // back the next question through canPresent's spacing.
        state.markAsked(entry.id());
        state.setLastPromptGameTime(now);

        NetworkHandler.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new QuestionOpenS2CPacket(
                        entry.id(),
                        entry.translationKey(),
                        entry.stage().name(),
                        QuietProtocolConfig.questionButtonDelayTicks()
                )
        );
        data.markDirty();
    }

    /**
     * Requires the m_6084_ check to pass, no active danger when combat suppression is on, and
     * enough ticks since the last prompt; Long.MIN_VALUE means never prompted and always passes.
     */
    private static boolean canPresent(ServerPlayer player, QuestionSavedData.ProtocolPlayerState state) {
        if (!player.m_6084_()) {
            return false;
        }
        if (QuietProtocolConfig.suppressDuringCombat() && isUnsafeToInterrupt(player)) {
            return false;
        }

        long now = player.m_284548_().m_46467_();
        long minimumDelay = QuietProtocolConfig.minimumTicksBetweenQuestions();
        return state.lastPromptGameTime() == Long.MIN_VALUE || state.lastPromptGameTime() + minimumDelay <= now;
    }

    private static boolean isUnsafeToInterrupt(ServerPlayer player) {
        return DangerAssessment.isPlayerInActiveDanger(player);
    }

    /**
     * accepted says whether the answer was recorded; messageKey is a translation key, null on
     * success.
     */
    public record AnswerSubmissionResult(boolean accepted, boolean closeScreen, String messageKey) {
        public static AnswerSubmissionResult success() {
            return new AnswerSubmissionResult(true, true, null);
        }

        public static AnswerSubmissionResult reject(boolean closeScreen, String messageKey) {
            return new AnswerSubmissionResult(false, closeScreen, messageKey);
        }
    }

    /**
     * Starts from the current level and only takes maxima, so this never lowers the level.
     * Example: 2 deaths give 3 and 16 answers give 3, so the target is 3; 4 deaths alone give 5.
     */
    private static void autoEscalateFromProgress(ServerPlayer player, QuestionSavedData data, QuestionSavedData.ProtocolPlayerState state) {
        int answeredCount = state.answeredCount();
        int targetLevel = state.horrorLevel();

        if (state.deathCount() >= 1) {
            targetLevel = Math.max(targetLevel, 2);
        }
        if (state.deathCount() >= 2) {
            targetLevel = Math.max(targetLevel, 3);
        }
        if (state.deathCount() >= 3) {
            targetLevel = Math.max(targetLevel, 4);
        }
        if (state.deathCount() >= 4) {
            targetLevel = Math.max(targetLevel, 5);
        }

        // The answer tiers form an else-if chain, so only the highest matching one applies; fewer
        // than 5 answers adds nothing.
        if (answeredCount >= 40) {
            targetLevel = Math.max(targetLevel, 5);
        } else if (answeredCount >= 28) {
            targetLevel = Math.max(targetLevel, 4);
        } else if (answeredCount >= 15) {
            targetLevel = Math.max(targetLevel, 3);
        } else if (answeredCount >= 5) {
            targetLevel = Math.max(targetLevel, 2);
        }

        promoteLevel(player, data, state, targetLevel);
    }

    private static void promoteLevel(
            ServerPlayer player,
            QuestionSavedData data,
            QuestionSavedData.ProtocolPlayerState state,
            int targetLevel
    ) {
        int oldLevel = state.horrorLevel();
        // Clamped before storing, so an out-of-range target such as 0 or 9 becomes 1 or 5.
        int clampedLevel = Math.max(1, Math.min(5, targetLevel));
        state.setHorrorLevel(clampedLevel);

        // The level is already stored, so a lower target still takes effect here; threshold
        // triggers below run only on a rise.
        if (clampedLevel <= oldLevel) {
            return;
        }

        // Both thresholds can fire in one call, for example a jump from 3 to 5 records the
        // stage-four trigger and then the final one, each forced and each able to queue a
        // question.
        if (oldLevel < 4 && clampedLevel >= 4 && !state.hasCompletedTrigger(QuestionTriggerKeys.STAGE_FOUR_THRESHOLD)) {
            recordTrigger(player, data, state, QuestionTriggerKeys.STAGE_FOUR_THRESHOLD, true);
        }
        if (oldLevel < 5 && clampedLevel >= 5 && !state.hasCompletedTrigger(QuestionTriggerKeys.FINAL_RELEASE_THRESHOLD)) {
            recordTrigger(player, data, state, QuestionTriggerKeys.FINAL_RELEASE_THRESHOLD, true);
        }
    }

    private static QuestionEntry selectTriggeredQuestion(
            ServerPlayer player,
            QuestionSavedData.ProtocolPlayerState state,
            String triggerKey,
            boolean forced
    ) {
        // Returns the first entry in repository order that passes; forcing skips the level and
        // once-only checks but never the context check.
        for (QuestionEntry entry : QuestionRepository.byTrigger(triggerKey)) {
            if (!forced && entry.stage().horrorLevel() > state.horrorLevel()) {
                continue;
            }
            if ((entry.onceOnly() && state.hasAnsweredQuestion(entry.id())) && !forced) {
                continue;
            }
            if (!isContextEligible(player, state, entry)) {
                continue;
            }
            return entry;
        }
        return null;
    }

    private static boolean isContextEligible(ServerPlayer player, QuestionSavedData.ProtocolPlayerState state, QuestionEntry entry) {
        if (player == null || entry == null) {
            return false;
        }

        // Only this one question id has a context rule: it needs a torch placed nearby, within
        // 12.0 distance, during the last 48000 ticks. All other entries pass.
        if ("disturbing_left_torch_there".equals(entry.id())) {
            return PlayerContextTracker.hasRecentTorchPlacementNearby(
                    player,
                    RECENT_TORCH_CONTEXT_TICKS,
                    RECENT_TORCH_CONTEXT_DISTANCE
            );
        }

        return true;
    }

    /**
     * Returns null when no question uses the trigger, which makes recordTrigger fall back to
     * count-based escalation.
     */
    private static QuestionStage highestStageForTrigger(String triggerKey) {
        QuestionStage highest = null;
        for (QuestionEntry entry : QuestionRepository.byTrigger(triggerKey)) {
            if (highest == null || entry.stage().horrorLevel() > highest.horrorLevel()) {
                highest = entry.stage();
            }
        }
        return highest;
    }

    /**
     * Weights below 1 count as 1, so every candidate keeps a chance. Example: weights 3, 0 and 2
     * give a total of 6; a roll of 0 to 2 picks the first, 3 the second, and 4 or 5 the third.
     */
    private static QuestionEntry chooseWeighted(ServerPlayer player, List<QuestionEntry> candidates) {
        if (candidates == null || candidates.isEmpty()) {
            return null;
        }

        int totalWeight = 0;
        for (QuestionEntry entry : candidates) {
            totalWeight += Math.max(1, entry.weight());
        }

        int roll = player.m_217043_().m_188503_(totalWeight);
        for (QuestionEntry entry : candidates) {
            roll -= Math.max(1, entry.weight());
            if (roll < 0) {
                return entry;
            }
        }

        // Reached only if the loop never goes below zero; with the roll smaller than the summed
        // weights this should not happen, so it is a fallback.
        return candidates.get(0);
    }

    /**
     * These keys arm the home-return flag whenever they are recorded, forced or not.
     */
    private static boolean isMajorDangerTrigger(String triggerKey) {
        return Set.of(
                QuestionTriggerKeys.FIRST_NETHER_ENTRY,
                QuestionTriggerKeys.FIRST_FORTRESS_OR_BASTION,
                QuestionTriggerKeys.FIRST_RAID_OR_HOSTILE_ENCOUNTER,
                QuestionTriggerKeys.FIRST_DEEP_DARK,
                QuestionTriggerKeys.FIRST_PLAYER_DEATH,
                QuestionTriggerKeys.FIRST_END_ENTRY
        ).contains(triggerKey);
    }

    private static boolean isEndgameMilestoneTrigger(String triggerKey) {
        return Set.of(
                QuestionTriggerKeys.ENDER_DRAGON_DEFEATED,
                QuestionTriggerKeys.FIRST_ELYTRA,
                QuestionTriggerKeys.FIRST_BEACON,
                QuestionTriggerKeys.FIRST_WITHER_SKULL,
                QuestionTriggerKeys.FIRST_WITHER_DEFEAT,
                QuestionTriggerKeys.FIRST_DRAGON_EGG
        ).contains(triggerKey);
    }

    public static boolean isHomePosition(ServerPlayer player) {
        BlockPos home = player.m_8961_();
        // Without a bed or anchor respawn point, the world spawn counts as home.
        if (home == null) {
            home = player.m_20194_().m_129783_().m_220360_();
        }
        // home is checked again because the world-spawn lookup result is not assumed to be
        // non-null; the radius comes from config.
        return home != null && home.m_203195_(player.m_20182_(), QuietProtocolConfig.homeReturnRadius());
    }

    /**
     * Keeps an active id whose entry exists and is either repeatable or not yet answered; a blank
     * id is left untouched.
     */
    private static boolean clearInvalidActiveQuestion(QuestionSavedData data, QuestionSavedData.ProtocolPlayerState state) {
        String activeQuestionId = state.activeQuestionId();
        if (activeQuestionId == null || activeQuestionId.isBlank()) {
            return false;
        }

        QuestionEntry entry = QuestionRepository.byId(activeQuestionId);
        if (entry != null && (!entry.onceOnly() || !state.hasAnsweredQuestion(entry.id()))) {
            return false;
        }

        state.clearActiveQuestion();
        data.markDirty();
        return true;
    }

    private static void clearActiveQuestionIfMatching(
            QuestionSavedData data,
            QuestionSavedData.ProtocolPlayerState state,
            String questionId
    ) {
        // Only clears when the given id is the active one, so a bad entry that was merely polled
        // from the queue is just dropped without touching another active question.
        if (questionId == null || !questionId.equals(state.activeQuestionId())) {
            return;
        }
        state.clearActiveQuestion();
        data.markDirty();
    }
}
