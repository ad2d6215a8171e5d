/*
 * Keeps the question-protocol state of every player in one saved-data object stored with the
 * world, keyed by player UUID. Callers fetch it with get(server), take a player's live
 * ProtocolPlayerState from getOrCreate, change it, and then call markDirty, because the state
 * object has no link back to its container. On save, m_7176_ writes a schema version and a list of
 * per-player compounds, each built by ProtocolPlayerState.save with the player's UUID added. On
 * load, read rebuilds the map from that list through ProtocolPlayerState.load. The recent-item
 * deques hold the newest entry first and are cut to fixed sizes, both when they change and when
 * they are loaded.
 */
package com.example.quietprotocol.data;

import com.example.quietprotocol.question.QuestionStage;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

public final class QuestionSavedData extends SavedData {

    /**
     * Key this object is looked up under in the level's storage; a different value finds no stored
     * data, so every player starts from a fresh state.
     */
    private static final String DATA_ID = "quietprotocol_quiet_protocol";

    private static final int SCHEMA_VERSION = 1;
    private static final String TAG_SCHEMA_VERSION = "schemaVersion";
    private static final String TAG_PLAYERS = "players";
    private static final String TAG_PLAYER_ID = "playerId";

    /**
     * A HashMap, so the order of players in the saved list is not fixed. The values are the same
     * objects getOrCreate and get hand out, so changes to them change this map's contents
     * directly.
     */
    private final Map<UUID, ProtocolPlayerState> playerStates = new HashMap<>();

    /**
     * Asks the storage of the level held in overworld for the object under DATA_ID, passing load
     * for stored data and the constructor for a first use, so every caller with the same server
     * works on one shared instance.
     */
    public static QuestionSavedData get(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        return overworld.m_8895_().m_164861_(
                QuestionSavedData::load,
                QuestionSavedData::new,
                DATA_ID
        );
    }

    /**
     * Reads stored data into a fresh instance; get passes this method to the storage as the reader
     * for an existing entry.
     */
    public static QuestionSavedData load(CompoundTag tag) {
        QuestionSavedData data = new QuestionSavedData();
        data.read(tag);
        return data;
    }

    /**
     * Uses the UUID returned by the player's m_20148_ as the key.
     */
    public ProtocolPlayerState getOrCreate(ServerPlayer player) {
        return getOrCreate(player.m_20148_());
    }

    /**
     * Returns the existing object if there is one, so repeated calls for a player return the same
     * instance and never replace accumulated state.
     */
    public ProtocolPlayerState getOrCreate(UUID playerId) {
        ProtocolPlayerState existing = playerStates.get(playerId);
        if (existing != null) {
            return existing;
        }

        ProtocolPlayerState created = new ProtocolPlayerState();
        playerStates.put(playerId, created);
        // Sets the dirty flag only when an entry is created, so the new default state is saved
        // even if the caller then changes nothing.
        m_77762_();
        return created;
    }

    /**
     * Unlike getOrCreate, returns null for an unknown player and neither adds an entry nor sets
     * the dirty flag.
     */
    public ProtocolPlayerState get(UUID playerId) {
        return playerStates.get(playerId);
    }

    /**
     * Sets the dirty flag only if an entry was actually removed; an unknown UUID leaves the flag
     * as it was.
     */
    public void resetPlayer(UUID playerId) {
        if (playerStates.remove(playerId) != null) {
            m_77762_();
        }
    }

    /**
     * Does nothing on an already empty map, so clearing twice does not set the dirty flag a second
     * time.
     */
    public void clearAll() {
        if (!playerStates.isEmpty()) {
            playerStates.clear();
            m_77762_();
        }
    }

    /**
     * Needed after any change made through a ProtocolPlayerState, since its setters and record
     * methods cannot set the flag themselves; without this call those changes are not written.
     */
    public void markDirty() {
        m_77762_();
    }

    /**
     * Writes the whole map on each save; player entries come out in HashMap iteration order.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_(TAG_SCHEMA_VERSION, SCHEMA_VERSION);

        ListTag playersTag = new ListTag();
        for (Map.Entry<UUID, ProtocolPlayerState> entry : playerStates.entrySet()) {
            CompoundTag playerTag = entry.getValue().save();
            // The UUID goes into the same compound as the state's own tags; no ProtocolPlayerState
            // tag uses this key, so nothing is overwritten.
            playerTag.m_128362_(TAG_PLAYER_ID, entry.getKey());
            playersTag.add(playerTag);
        }

        tag.m_128365_(TAG_PLAYERS, playersTag);
        return tag;
    }

    private void read(CompoundTag tag) {
        // Clearing first makes the result depend only on the given tag, even if the instance
        // already held entries.
        playerStates.clear();

        // 10 = compound tag type
        ListTag playersTag = tag.m_128437_(TAG_PLAYERS, 10);
        for (int i = 0; i < playersTag.size(); i++) {
            CompoundTag playerTag = playersTag.m_128728_(i);
            // Entries without a player id are dropped. If two entries have the same id, the later
            // one in the list replaces the earlier.
            if (!playerTag.m_128403_(TAG_PLAYER_ID)) {
                continue;
            }

            UUID playerId = playerTag.m_128342_(TAG_PLAYER_ID);
            playerStates.put(playerId, ProtocolPlayerState.load(playerTag));
        }
    }

    /**
     * Mutable per-player record. Sets keep every id ever seen in insertion order, and deques keep
     * a short newest-first window or, for pending questions, a FIFO queue.
     */
    public static final class ProtocolPlayerState {

        /**
         * Window sizes for the newest-first deques; horror events and protocol messages use a
         * literal 10 instead.
         */
        private static final int RECENT_TRIGGER_LIMIT = 8;
        private static final int RECENT_QUESTION_LIMIT = 12;
        private static final int ANSWER_HISTORY_LIMIT = 12;

        private static final String TAG_HORROR_LEVEL = "horrorLevel";
        private static final String TAG_STAGE = "stage";
        private static final String TAG_ASKED = "askedQuestions";
        private static final String TAG_ANSWERED = "answeredQuestions";
        private static final String TAG_COMPLETED_TRIGGERS = "completedTriggers";
        private static final String TAG_RECENT_TRIGGERS = "recentTriggers";
        private static final String TAG_PENDING = "pendingQuestions";
        private static final String TAG_RECENT_QUESTIONS = "recentQuestions";
        private static final String TAG_ACTIVE_QUESTION = "activeQuestionId";
        private static final String TAG_ACTIVE_QUESTION_OPENED_AT_MS = "activeQuestionOpenedAtMillis";
        private static final String LEGACY_TAG_ACTIVE_QUESTION_SINCE = "activeQuestionSinceGameTime";
        private static final String TAG_LAST_ASKED = "lastAskedQuestionId";
        private static final String TAG_LAST_PROMPT_TIME = "lastPromptGameTime";
        private static final String TAG_LAST_ANSWER_TIME = "lastAnswerGameTime";
        private static final String TAG_TOTAL_OBSERVED_TICKS = "totalObservedTicks";
        private static final String TAG_YES_ANSWERS = "yesAnswers";
        private static final String TAG_NO_ANSWERS = "noAnswers";
        private static final String TAG_DEATH_COUNT = "deathCount";
        private static final String TAG_COMPLIANCE_SCORE = "complianceScore";
        private static final String TAG_HISTORY = "answerHistory";
        private static final String TAG_HOME_RETURN_ARMED = "homeReturnArmed";
        private static final String TAG_ENDGAME_RETURN_ARMED = "endgameReturnArmed";
        private static final String TAG_ENDGAME_MILESTONE_COUNT = "endgameMilestoneCount";
        private static final String TAG_NEXT_HORROR_EVENT_TIME = "nextHorrorEventGameTime";
        private static final String TAG_LAST_HORROR_EVENT_ID = "lastHorrorEventId";
        private static final String TAG_RECENT_HORROR_EVENTS = "recentHorrorEvents";
        private static final String TAG_RECENT_PROTOCOL_MESSAGES = "recentProtocolMessages";
        private static final String TAG_EVENT_LAST_TIMES = "eventLastTimes";
        private static final String TAG_HAS_POS_SAMPLE = "hasPosSample";
        private static final String TAG_LAST_POS_X = "lastPosX";
        private static final String TAG_LAST_POS_Y = "lastPosY";
        private static final String TAG_LAST_POS_Z = "lastPosZ";
        private static final String TAG_LAST_MOVED_TIME = "lastMovedGameTime";

        /**
         * Kept in step by setHorrorLevel and setStage, each of which derives the other value; load
         * reads both as stored.
         */
        private int horrorLevel = 1;
        private QuestionStage stage = QuestionStage.UNEASY;

        private final Set<String> askedQuestions = new LinkedHashSet<>();
        private final Set<String> answeredQuestions = new LinkedHashSet<>();
        private final Set<String> completedTriggers = new LinkedHashSet<>();
        private final Deque<String> recentTriggers = new ArrayDeque<>();
        private final Deque<String> pendingQuestions = new ArrayDeque<>();
        private final Deque<String> recentQuestions = new ArrayDeque<>();
        private final Deque<AnswerRecord> answerHistory = new ArrayDeque<>();
        private final Deque<String> recentHorrorEvents = new ArrayDeque<>();
        private final Deque<String> recentProtocolMessages = new ArrayDeque<>();
        /**
         * Holds the last game time per horror event id and, with a "message:" prefix, per protocol
         * message key, so both share one lookup and one clear.
         */
        private final Map<String, Long> eventLastTimes = new HashMap<>();

        private String activeQuestionId;
        /**
         * Long.MIN_VALUE marks "not set" here and in the other time fields that start with it;
         * save writes it out as is, so it survives a save and load.
         */
        private long activeQuestionOpenedAtMillis = Long.MIN_VALUE;

        private String lastAskedQuestionId;
        private long lastPromptGameTime = Long.MIN_VALUE;
        private long lastAnswerGameTime = Long.MIN_VALUE;

        private long totalObservedTicks;
        private int yesAnswers;
        private int noAnswers;
        private int deathCount;
        private int complianceScore;

        private boolean homeReturnArmed;
        private boolean endgameReturnArmed;
        private int endgameMilestoneCount;

        /**
         * Starts at 0 instead of the sentinel, and setNextHorrorEventGameTime never lets it go
         * below 0.
         */
        private long nextHorrorEventGameTime;
        private String lastHorrorEventId;

        private boolean hasPosSample;
        private double lastPosX;
        private double lastPosY;
        private double lastPosZ;
        private long lastMovedGameTime = Long.MIN_VALUE;

        /**
         * Builds a fresh state so fields whose tags are missing keep their declared defaults, such
         * as the Long.MIN_VALUE time sentinels.
         */
        public static ProtocolPlayerState load(CompoundTag tag) {
            ProtocolPlayerState state = new ProtocolPlayerState();
            // Clamps to 1..5; for example a stored 0 becomes 1 and a stored 9 becomes 5.
            state.horrorLevel = Math.max(1, Math.min(5, tag.m_128451_(TAG_HORROR_LEVEL)));
            // A stage name that QuestionStage.fromName does not recognise falls back to the stage
            // derived from the clamped horror level.
            state.stage = QuestionStage.fromName(tag.m_128461_(TAG_STAGE)).orElse(QuestionStage.fromLevel(state.horrorLevel));

            state.askedQuestions.addAll(readStringList(tag, TAG_ASKED));
            state.answeredQuestions.addAll(readStringList(tag, TAG_ANSWERED));
            state.completedTriggers.addAll(readStringList(tag, TAG_COMPLETED_TRIGGERS));
            // Saved lists are newest first, so readDeque keeping the first entries keeps the
            // newest; for example 10 stored triggers load as the first 8.
            state.readDeque(state.recentTriggers, readStringList(tag, TAG_RECENT_TRIGGERS), RECENT_TRIGGER_LIMIT);
            // Pending questions have no cap, and duplicates in the stored list are not removed
            // here.
            state.readDeque(state.pendingQuestions, readStringList(tag, TAG_PENDING), Integer.MAX_VALUE);
            state.readDeque(state.recentQuestions, readStringList(tag, TAG_RECENT_QUESTIONS), RECENT_QUESTION_LIMIT);

            // 10 = compound tag type, 4 = long tag type
            ListTag historyTag = tag.m_128437_(TAG_HISTORY, 10);
            // Records with a blank question id are skipped, and all others are kept.
            // ANSWER_HISTORY_LIMIT is applied only the next time recordAnswer runs.
            for (int i = 0; i < historyTag.size(); i++) {
                AnswerRecord record = AnswerRecord.load(historyTag.m_128728_(i));
                if (record != null) {
                    state.answerHistory.addLast(record);
                }
            }

            state.activeQuestionId = readOptionalString(tag, TAG_ACTIVE_QUESTION);
            // Prefers the millisecond key and otherwise takes the value under
            // LEGACY_TAG_ACTIVE_QUESTION_SINCE; only long-typed tags count, and with neither
            // present it stays unset.
            state.activeQuestionOpenedAtMillis = tag.m_128425_(TAG_ACTIVE_QUESTION_OPENED_AT_MS, 4)
                    ? tag.m_128454_(TAG_ACTIVE_QUESTION_OPENED_AT_MS)
                    : tag.m_128425_(LEGACY_TAG_ACTIVE_QUESTION_SINCE, 4)
                    ? tag.m_128454_(LEGACY_TAG_ACTIVE_QUESTION_SINCE)
                    : Long.MIN_VALUE;
            state.lastAskedQuestionId = readOptionalString(tag, TAG_LAST_ASKED);
            state.lastPromptGameTime = tag.m_128425_(TAG_LAST_PROMPT_TIME, 4) ? tag.m_128454_(TAG_LAST_PROMPT_TIME) : Long.MIN_VALUE;
            state.lastAnswerGameTime = tag.m_128425_(TAG_LAST_ANSWER_TIME, 4) ? tag.m_128454_(TAG_LAST_ANSWER_TIME) : Long.MIN_VALUE;
            state.totalObservedTicks = tag.m_128454_(TAG_TOTAL_OBSERVED_TICKS);
            state.yesAnswers = tag.m_128451_(TAG_YES_ANSWERS);
            state.noAnswers = tag.m_128451_(TAG_NO_ANSWERS);
            state.deathCount = tag.m_128451_(TAG_DEATH_COUNT);
            state.complianceScore = tag.m_128451_(TAG_COMPLIANCE_SCORE);

            state.homeReturnArmed = tag.m_128471_(TAG_HOME_RETURN_ARMED);
            state.endgameReturnArmed = tag.m_128471_(TAG_ENDGAME_RETURN_ARMED);
            state.endgameMilestoneCount = tag.m_128451_(TAG_ENDGAME_MILESTONE_COUNT);

            // A missing tag gives 0, matching the field's default and the floor used by the
            // setter.
            state.nextHorrorEventGameTime = tag.m_128425_(TAG_NEXT_HORROR_EVENT_TIME, 4)
                    ? tag.m_128454_(TAG_NEXT_HORROR_EVENT_TIME)
                    : 0L;
            state.lastHorrorEventId = readOptionalString(tag, TAG_LAST_HORROR_EVENT_ID);
            state.readDeque(state.recentHorrorEvents, readStringList(tag, TAG_RECENT_HORROR_EVENTS), 10);
            state.readDeque(state.recentProtocolMessages, readStringList(tag, TAG_RECENT_PROTOCOL_MESSAGES), 10);
            // Only long-typed entries are taken, so a key stored with any other type is dropped.
            CompoundTag eventLastTimeTag = tag.m_128469_(TAG_EVENT_LAST_TIMES);
            for (String key : eventLastTimeTag.m_128431_()) {
                if (eventLastTimeTag.m_128425_(key, 4)) {
                    state.eventLastTimes.put(key, eventLastTimeTag.m_128454_(key));
                }
            }

            state.hasPosSample = tag.m_128471_(TAG_HAS_POS_SAMPLE);
            // Coordinates are read only when a sample was saved, since save writes them only in
            // that case.
            if (state.hasPosSample) {
                state.lastPosX = tag.m_128459_(TAG_LAST_POS_X);
                state.lastPosY = tag.m_128459_(TAG_LAST_POS_Y);
                state.lastPosZ = tag.m_128459_(TAG_LAST_POS_Z);
            }
            state.lastMovedGameTime = tag.m_128425_(TAG_LAST_MOVED_TIME, 4) ? tag.m_128454_(TAG_LAST_MOVED_TIME) : Long.MIN_VALUE;

            return state;
        }

        /**
         * Writes every field, including sentinel values, so that load reproduces the same state;
         * blank optional strings are the exception and come back as null.
         */
        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128405_(TAG_HORROR_LEVEL, horrorLevel);
            tag.m_128359_(TAG_STAGE, stage.name());

            tag.m_128365_(TAG_ASKED, writeStringList(askedQuestions));
            tag.m_128365_(TAG_ANSWERED, writeStringList(answeredQuestions));
            tag.m_128365_(TAG_COMPLETED_TRIGGERS, writeStringList(completedTriggers));
            tag.m_128365_(TAG_RECENT_TRIGGERS, writeStringList(recentTriggers));
            tag.m_128365_(TAG_PENDING, writeStringList(pendingQuestions));
            tag.m_128365_(TAG_RECENT_QUESTIONS, writeStringList(recentQuestions));

            ListTag historyTag = new ListTag();
            for (AnswerRecord record : answerHistory) {
                historyTag.add(record.save());
            }
            tag.m_128365_(TAG_HISTORY, historyTag);

            writeOptionalString(tag, TAG_ACTIVE_QUESTION, activeQuestionId);
            tag.m_128356_(TAG_ACTIVE_QUESTION_OPENED_AT_MS, activeQuestionOpenedAtMillis);
            writeOptionalString(tag, TAG_LAST_ASKED, lastAskedQuestionId);
            tag.m_128356_(TAG_LAST_PROMPT_TIME, lastPromptGameTime);
            tag.m_128356_(TAG_LAST_ANSWER_TIME, lastAnswerGameTime);
            tag.m_128356_(TAG_TOTAL_OBSERVED_TICKS, totalObservedTicks);
            tag.m_128405_(TAG_YES_ANSWERS, yesAnswers);
            tag.m_128405_(TAG_NO_ANSWERS, noAnswers);
            tag.m_128405_(TAG_DEATH_COUNT, deathCount);
            tag.m_128405_(TAG_COMPLIANCE_SCORE, complianceScore);
            tag.m_128379_(TAG_HOME_RETURN_ARMED, homeReturnArmed);
            tag.m_128379_(TAG_ENDGAME_RETURN_ARMED, endgameReturnArmed);
            tag.m_128405_(TAG_ENDGAME_MILESTONE_COUNT, endgameMilestoneCount);
            tag.m_128356_(TAG_NEXT_HORROR_EVENT_TIME, nextHorrorEventGameTime);
            writeOptionalString(tag, TAG_LAST_HORROR_EVENT_ID, lastHorrorEventId);
            tag.m_128365_(TAG_RECENT_HORROR_EVENTS, writeStringList(recentHorrorEvents));
            tag.m_128365_(TAG_RECENT_PROTOCOL_MESSAGES, writeStringList(recentProtocolMessages));
            CompoundTag eventLastTimeTag = new CompoundTag();
            for (Map.Entry<String, Long> entry : eventLastTimes.entrySet()) {
                // Blank or null keys are skipped and a null time is written as 0.
                if (entry.getKey() == null || entry.getKey().isBlank()) {
                    continue;
                }
                eventLastTimeTag.m_128356_(entry.getKey(), entry.getValue() == null ? 0L : entry.getValue());
            }
            tag.m_128365_(TAG_EVENT_LAST_TIMES, eventLastTimeTag);

            tag.m_128379_(TAG_HAS_POS_SAMPLE, hasPosSample);
            if (hasPosSample) {
                tag.m_128347_(TAG_LAST_POS_X, lastPosX);
                tag.m_128347_(TAG_LAST_POS_Y, lastPosY);
                tag.m_128347_(TAG_LAST_POS_Z, lastPosZ);
            }
            tag.m_128356_(TAG_LAST_MOVED_TIME, lastMovedGameTime);

            return tag;
        }

        public int horrorLevel() {
            return horrorLevel;
        }

        /**
         * Clamps to 1..5 and then derives the stage, so for example 7 stores level 5 and the stage
         * for level 5.
         */
        public void setHorrorLevel(int horrorLevel) {
            this.horrorLevel = Math.max(1, Math.min(5, horrorLevel));
            this.stage = QuestionStage.fromLevel(this.horrorLevel);
        }

        public QuestionStage stage() {
            return stage;
        }

        /**
         * A null stage becomes UNEASY, and the horror level is then taken from the stage so the
         * two always match.
         */
        public void setStage(QuestionStage stage) {
            this.stage = stage == null ? QuestionStage.UNEASY : stage;
            this.horrorLevel = this.stage.horrorLevel();
        }

        /**
         * Returns an unmodifiable snapshot; later changes to the state do not show in it, and it
         * cannot be used to change the state.
         */
        public Set<String> askedQuestions() {
            return Set.copyOf(askedQuestions);
        }

        public Set<String> answeredQuestions() {
            return Set.copyOf(answeredQuestions);
        }

        public Set<String> completedTriggers() {
            return Set.copyOf(completedTriggers);
        }

        public List<String> recentTriggers() {
            return List.copyOf(recentTriggers);
        }

        public List<String> pendingQuestions() {
            return List.copyOf(pendingQuestions);
        }

        public List<String> recentQuestions() {
            return List.copyOf(recentQuestions);
        }

        public List<AnswerRecord> answerHistory() {
            return List.copyOf(answerHistory);
        }

        public List<String> recentHorrorEvents() {
            return List.copyOf(recentHorrorEvents);
        }

        public List<String> recentProtocolMessages() {
            return List.copyOf(recentProtocolMessages);
        }

        public String activeQuestionId() {
            return activeQuestionId;
        }

        /**
         * Clearing the id also resets the opened time, but setting an id leaves the time as it
         * was, so a caller opening a question must also call setActiveQuestionOpenedAtMillis.
         */
        public void setActiveQuestionId(String activeQuestionId) {
            this.activeQuestionId = activeQuestionId;
            if (activeQuestionId == null || activeQuestionId.isBlank()) {
                this.activeQuestionOpenedAtMillis = Long.MIN_VALUE;
            }
        }

        public long activeQuestionOpenedAtMillis() {
            return activeQuestionOpenedAtMillis;
        }

        public void setActiveQuestionOpenedAtMillis(long activeQuestionOpenedAtMillis) {
            this.activeQuestionOpenedAtMillis = activeQuestionOpenedAtMillis;
        }

        public void clearActiveQuestion() {
            this.activeQuestionId = null;
            this.activeQuestionOpenedAtMillis = Long.MIN_VALUE;
        }

        public String lastAskedQuestionId() {
            return lastAskedQuestionId;
        }

        public void setLastAskedQuestionId(String lastAskedQuestionId) {
            this.lastAskedQuestionId = lastAskedQuestionId;
        }

        public long lastPromptGameTime() {
            return lastPromptGameTime;
        }

        public void setLastPromptGameTime(long lastPromptGameTime) {
            this.lastPromptGameTime = lastPromptGameTime;
        }

        public long lastAnswerGameTime() {
            return lastAnswerGameTime;
        }

        public void setLastAnswerGameTime(long lastAnswerGameTime) {
            this.lastAnswerGameTime = lastAnswerGameTime;
        }

        public long totalObservedTicks() {
            return totalObservedTicks;
        }

        /**
         * Negative deltas count as 0, so the total never decreases.
         */
        public void incrementObservedTicks(long tickDelta) {
            this.totalObservedTicks += Math.max(0L, tickDelta);
        }

        public int yesAnswers() {
            return yesAnswers;
        }

        public int noAnswers() {
            return noAnswers;
        }

        public int complianceScore() {
            return complianceScore;
        }

        public int deathCount() {
            return deathCount;
        }

        public void incrementDeathCount() {
            this.deathCount++;
        }

        public int answeredCount() {
            return answeredQuestions.size();
        }

        public boolean hasAskedQuestion(String questionId) {
            return askedQuestions.contains(questionId);
        }

        public boolean hasAnsweredQuestion(String questionId) {
            return answeredQuestions.contains(questionId);
        }

        public boolean hasCompletedTrigger(String triggerKey) {
            return completedTriggers.contains(triggerKey);
        }

        public boolean isPending(String questionId) {
            return pendingQuestions.contains(questionId);
        }

        /**
         * The set keeps every trigger ever recorded, while the deque keeps only the 8 newest, with
         * a repeated key moved to the front.
         */
        public void recordTrigger(String triggerKey) {
            completedTriggers.add(triggerKey);
            addBoundedFirst(recentTriggers, triggerKey, RECENT_TRIGGER_LIMIT);
        }

        /**
         * Also moves the id to the front of recentQuestions and makes it the last asked id.
         */
        public void markAsked(String questionId) {
            askedQuestions.add(questionId);
            addBoundedFirst(recentQuestions, questionId, RECENT_QUESTION_LIMIT);
            this.lastAskedQuestionId = questionId;
        }

        /**
         * Each call changes the counters, even for a question already answered; for example yes,
         * yes, no gives 2 yes, 1 no and a compliance score of 1. The history keeps the 12 newest
         * records, newest first.
         */
        public void recordAnswer(String questionId, boolean yes, long gameTime) {
            answeredQuestions.add(questionId);
            if (yes) {
                yesAnswers++;
                complianceScore++;
            } else {
                noAnswers++;
                complianceScore--;
            }

            this.lastAnswerGameTime = gameTime;
            answerHistory.addFirst(new AnswerRecord(questionId, yes, gameTime));
            while (answerHistory.size() > ANSWER_HISTORY_LIMIT) {
                answerHistory.removeLast();
            }
        }

        /**
         * Appends only ids that are not already queued, so a repeated id keeps its place in the
         * queue.
         */
        public void queueQuestion(String questionId) {
            if (questionId == null || questionId.isBlank()) {
                return;
            }
            if (!pendingQuestions.contains(questionId)) {
                pendingQuestions.addLast(questionId);
            }
        }

        /**
         * Moves an already queued id to the head instead of adding it twice.
         */
        public void queueQuestionFirst(String questionId) {
            if (questionId == null || questionId.isBlank()) {
                return;
            }
            pendingQuestions.remove(questionId);
            pendingQuestions.addFirst(questionId);
        }

        /**
         * Takes from the head and returns null when nothing is queued.
         */
        public String pollNextQuestion() {
            return pendingQuestions.pollFirst();
        }

        public boolean homeReturnArmed() {
            return homeReturnArmed;
        }

        public void setHomeReturnArmed(boolean homeReturnArmed) {
            this.homeReturnArmed = homeReturnArmed;
        }

        public boolean endgameReturnArmed() {
            return endgameReturnArmed;
        }

        public void setEndgameReturnArmed(boolean endgameReturnArmed) {
            this.endgameReturnArmed = endgameReturnArmed;
        }

        public int endgameMilestoneCount() {
            return endgameMilestoneCount;
        }

        public void incrementEndgameMilestoneCount() {
            this.endgameMilestoneCount++;
        }

        /**
         * Resets both times to the sentinel, so checks against them see no recent prompt or
         * answer.
         */
        public void clearCooldown() {
            lastPromptGameTime = Long.MIN_VALUE;
            lastAnswerGameTime = Long.MIN_VALUE;
        }

        public long nextHorrorEventGameTime() {
            return nextHorrorEventGameTime;
        }

        public void setNextHorrorEventGameTime(long nextHorrorEventGameTime) {
            this.nextHorrorEventGameTime = Math.max(0L, nextHorrorEventGameTime);
        }

        public String lastHorrorEventId() {
            return lastHorrorEventId;
        }

        /**
         * Returns Long.MIN_VALUE for an event never recorded or after clearHorrorEventCooldowns.
         */
        public long lastEventTime(String eventId) {
            Long last = eventLastTimes.get(eventId);
            return last == null ? Long.MIN_VALUE : last;
        }

        /**
         * A non-positive cooldown or a never-recorded event is never on cooldown. For example,
         * with last 1000 and a cooldown of 200, the event is on cooldown at now 1150 (1200 > 1150)
         * but not at now 1200.
         */
        public boolean isEventOnCooldown(String eventId, long now, int cooldownTicks) {
            if (cooldownTicks <= 0) {
                return false;
            }
            long last = lastEventTime(eventId);
            return last != Long.MIN_VALUE && (last + cooldownTicks) > now;
        }

        /**
         * Blank ids are ignored. The time goes to the shared map, the id becomes the last event,
         * and it moves to the front of the 10-entry recent list.
         */
        public void recordHorrorEvent(String eventId, long now) {
            if (eventId == null || eventId.isBlank()) {
                return;
            }
            eventLastTimes.put(eventId, now);
            this.lastHorrorEventId = eventId;
            addBoundedFirst(recentHorrorEvents, eventId, 10);
        }

        public void recordProtocolMessage(String messageKey, long now) {
            if (messageKey == null || messageKey.isBlank()) {
                return;
            }
            addBoundedFirst(recentProtocolMessages, messageKey, 10);
            // The prefix keeps message times apart from horror event ids in the shared map;
            // lastEventTime("message:" + key) reads them back.
            eventLastTimes.put("message:" + messageKey, now);
        }

        /**
         * Clears message times and recent messages as well, because they live in the same map and
         * window.
         */
        public void clearHorrorEventCooldowns() {
            this.nextHorrorEventGameTime = 0L;
            this.lastHorrorEventId = null;
            this.recentHorrorEvents.clear();
            this.recentProtocolMessages.clear();
            this.eventLastTimes.clear();
        }

        public boolean hasPosSample() {
            return hasPosSample;
        }

        public double lastPosX() {
            return lastPosX;
        }

        public double lastPosY() {
            return lastPosY;
        }

        public double lastPosZ() {
            return lastPosZ;
        }

        /**
         * Nothing in this class sets hasPosSample back to false, so once a sample is taken it
         * stays present.
         */
        public void setPosSample(double x, double y, double z) {
            this.hasPosSample = true;
            this.lastPosX = x;
            this.lastPosY = y;
            this.lastPosZ = z;
        }

        public long lastMovedGameTime() {
            return lastMovedGameTime;
        }

        public void setLastMovedGameTime(long lastMovedGameTime) {
            this.lastMovedGameTime = lastMovedGameTime;
        }

        /**
         * Skips blank values and drops any entry past the limit, so the first `limit` valid values
         * in their stored order are kept; a limit of Integer.MAX_VALUE keeps all of them.
         */
        private void readDeque(Deque<String> target, Collection<String> values, int limit) {
            target.clear();
            for (String value : values) {
                if (value == null || value.isBlank()) {
                    continue;
                }
                target.addLast(value);
                if (target.size() > limit) {
                    target.removeLast();
                }
            }
        }

        /**
         * Removes an existing copy first, so the value is held only once, then trims from the
         * oldest end. For example, with a limit of 3, [b, a, c] plus a gives [a, b, c], and adding
         * d then gives [d, a, b].
         */
        private static void addBoundedFirst(Deque<String> target, String value, int limit) {
            if (value == null || value.isBlank()) {
                return;
            }
            target.remove(value);
            target.addFirst(value);
            while (target.size() > limit) {
                target.removeLast();
            }
        }
    }

    /**
     * One answered question, with its yes/no choice and the game time passed to recordAnswer.
     */
    public record AnswerRecord(String questionId, boolean yes, long gameTime) {
        private static final String TAG_QUESTION_ID = "questionId";
        private static final String TAG_YES = "yes";
        private static final String TAG_TIME = "gameTime";

        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_(TAG_QUESTION_ID, questionId);
            tag.m_128379_(TAG_YES, yes);
            tag.m_128356_(TAG_TIME, gameTime);
            return tag;
        }

        /**
         * Returns null for a missing or blank question id, and ProtocolPlayerState.load skips such
         * records.
         */
        public static AnswerRecord load(CompoundTag tag) {
            String questionId = tag.m_128461_(TAG_QUESTION_ID);
            if (questionId == null || questionId.isBlank()) {
                return null;
            }
            return new AnswerRecord(
                    questionId,
                    tag.m_128471_(TAG_YES),
                    tag.m_128454_(TAG_TIME)
            );
        }
    }

    /**
     * Reads only string elements under the key; readDeque and the set fields then take the values
     * from the returned list.
     */
    private static List<String> readStringList(CompoundTag tag, String key) {
        List<String> values = new ArrayList<>();
        // 8 = string tag type
        ListTag listTag = tag.m_128437_(key, 8);
        for (int i = 0; i < listTag.size(); i++) {
            values.add(listTag.m_128778_(i));
        }
        return values;
    }

    /**
     * Leaves out null and blank values, so the saved lists never contain them.
     */
    private static ListTag writeStringList(Collection<String> values) {
        ListTag listTag = new ListTag();
        for (String value : values) {
            if (value != null && !value.isBlank()) {
                listTag.add(StringTag.m_129297_(value));
            }
        }
        return listTag;
    }

    /**
     * Gives null when the key is missing or holds a non-string tag, which the fields treat as "not
     * set".
     */
    private static String readOptionalString(CompoundTag tag, String key) {
        return tag.m_128425_(key, 8) ? tag.m_128461_(key) : null;
    }

    /**
     * Null or blank values write no tag at all, so after a reload they come back as null.
     */
    private static void writeOptionalString(CompoundTag tag, String key, String value) {
        if (value != null && !value.isBlank()) {
            tag.m_128359_(key, value);
        }
    }
}
