/*
 * Holds a fixed catalogue of fifty questions, built once in a static initializer, and answers
 * lookups over it. The initializer creates the entries and indexes them by id, by stage and by
 * trigger key. It then validates them, and only after that swaps each stage and trigger list for
 * an unmodifiable copy, so the counts are checked on the still-mutable lists. Any failed check
 * throws during class initialization, which leaves the class unusable. After initialization the
 * maps are only read, and fallbackPool combines stage horror levels with caller-supplied progress
 * sets to pick the eligible questions.
 */
package com.example.quietprotocol.question;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class QuestionRepository {
    /**
     * Keyed by question id in insertion order, so iterating all() follows the declaration order of
     * the entry list below. A duplicate id aborts initialization instead of overwriting the
     * earlier entry.
     */
    private static final Map<String, QuestionEntry> QUESTIONS_BY_ID;
    /**
     * Holds one list per stage, pre-seeded for every enum constant so adding an entry never finds
     * a missing list. Each list is replaced with an unmodifiable copy at the end of
     * initialization.
     */
    private static final Map<QuestionStage, List<QuestionEntry>> QUESTIONS_BY_STAGE;
    /**
     * Maps a trigger key string to every entry whose primary trigger equals it, in declaration
     * order.
     */
    private static final Map<String, List<QuestionEntry>> QUESTIONS_BY_TRIGGER;

    static {
        // Declaration order fixes the iteration order of all(), of each stage list and of each
        // trigger list. validate expects exactly ten entries per stage, so adding or removing a
        // question also means changing the counts there.
        List<QuestionEntry> entries = List.of(
                question("uneasy_comfortable_here", "question.quietprotocol.uneasy_comfortable_here", QuestionStage.UNEASY, QuestionTriggerKeys.FIRST_JOIN_WORLD, QuestionTriggerType.WORLD),
                question("uneasy_expected_wake_here", "question.quietprotocol.uneasy_expected_wake_here", QuestionStage.UNEASY, QuestionTriggerKeys.FIRST_LOG_OBTAINED, QuestionTriggerType.RESOURCE),
                question("uneasy_hands_steady", "question.quietprotocol.uneasy_hands_steady", QuestionStage.UNEASY, QuestionTriggerKeys.FIRST_CRAFTING_TABLE_CRAFTED, QuestionTriggerType.CRAFTING),
                question("uneasy_place_familiar", "question.quietprotocol.uneasy_place_familiar", QuestionStage.UNEASY, QuestionTriggerKeys.FIRST_STONE_TOOL_CRAFTED, QuestionTriggerType.CRAFTING),
                question("uneasy_dark_closer", "question.quietprotocol.uneasy_dark_closer", QuestionStage.UNEASY, QuestionTriggerKeys.FIRST_NIGHTFALL_REACHED, QuestionTriggerType.TIME),
                question("uneasy_sleep_without_dreaming", "question.quietprotocol.uneasy_sleep_without_dreaming", QuestionStage.UNEASY, QuestionTriggerKeys.FIRST_BED_SLEEP, QuestionTriggerType.SLEEP),
                question("uneasy_air_warmer", "question.quietprotocol.uneasy_air_warmer", QuestionStage.UNEASY, QuestionTriggerKeys.FIRST_FURNACE_PLACED, QuestionTriggerType.CRAFTING),
                question("uneasy_food_taste_right", "question.quietprotocol.uneasy_food_taste_right", QuestionStage.UNEASY, QuestionTriggerKeys.FIRST_FOOD_EATEN, QuestionTriggerType.SURVIVAL),
                question("uneasy_houses_inhabited", "question.quietprotocol.uneasy_houses_inhabited", QuestionStage.UNEASY, QuestionTriggerKeys.FIRST_VILLAGE_ENTERED, QuestionTriggerType.EXPLORATION),
                question("uneasy_silence_followed_down", "question.quietprotocol.uneasy_silence_followed_down", QuestionStage.UNEASY, QuestionTriggerKeys.FIRST_CAVE_ENTRY, QuestionTriggerType.EXPLORATION),
                question("uncanny_walls_quieter", "question.quietprotocol.uncanny_walls_quieter", QuestionStage.UNCANNY, QuestionTriggerKeys.FIRST_COAL_MINED, QuestionTriggerType.MINING),
                question("uncanny_found_this_yourself", "question.quietprotocol.uncanny_found_this_yourself", QuestionStage.UNCANNY, QuestionTriggerKeys.FIRST_IRON_INGOT_SMELTED, QuestionTriggerType.SMELTING),
                question("uncanny_feel_safer", "question.quietprotocol.uncanny_feel_safer", QuestionStage.UNCANNY, QuestionTriggerKeys.FIRST_SHIELD_CRAFTED, QuestionTriggerType.CRAFTING),
                question("uncanny_water_still", "question.quietprotocol.uncanny_water_still", QuestionStage.UNCANNY, QuestionTriggerKeys.FIRST_BUCKET_FILLED, QuestionTriggerType.SURVIVAL),
                question("uncanny_noticed_you", "question.quietprotocol.uncanny_noticed_you", QuestionStage.UNCANNY, QuestionTriggerKeys.FIRST_HOSTILE_MOB_KILL, QuestionTriggerType.COMBAT),
                question("uncanny_pain_delayed", "question.quietprotocol.uncanny_pain_delayed", QuestionStage.UNCANNY, QuestionTriggerKeys.FIRST_BELOW_HALF_HEALTH, QuestionTriggerType.DAMAGE),
                question("uncanny_returned_quickly", "question.quietprotocol.uncanny_returned_quickly", QuestionStage.UNCANNY, QuestionTriggerKeys.FIRST_PLAYER_DEATH, QuestionTriggerType.DEATH),
                question("uncanny_tunnels_older", "question.quietprotocol.uncanny_tunnels_older", QuestionStage.UNCANNY, QuestionTriggerKeys.FIRST_MINESHAFT_OR_DUNGEON, QuestionTriggerType.STRUCTURE),
                question("uncanny_quiet_before_thunder", "question.quietprotocol.uncanny_quiet_before_thunder", QuestionStage.UNCANNY, QuestionTriggerKeys.FIRST_THUNDERSTORM, QuestionTriggerType.WEATHER),
                question("uncanny_lived_this_night", "question.quietprotocol.uncanny_lived_this_night", QuestionStage.UNCANNY, QuestionTriggerKeys.FIRST_SECOND_NIGHT, QuestionTriggerType.TIME),
                question("disturbing_meant_to_open_that", "question.quietprotocol.disturbing_meant_to_open_that", QuestionStage.DISTURBING, QuestionTriggerKeys.FIRST_NETHER_PORTAL_LIT, QuestionTriggerType.DIMENSION),
                question("disturbing_place_recognize_you", "question.quietprotocol.disturbing_place_recognize_you", QuestionStage.DISTURBING, QuestionTriggerKeys.FIRST_NETHER_ENTRY, QuestionTriggerType.DIMENSION),
                question("disturbing_watched_more_closely", "question.quietprotocol.disturbing_watched_more_closely", QuestionStage.DISTURBING, QuestionTriggerKeys.FIRST_GOLD_MILESTONE, QuestionTriggerType.RESOURCE),
                question("disturbing_halls_empty", "question.quietprotocol.disturbing_halls_empty", QuestionStage.DISTURBING, QuestionTriggerKeys.FIRST_FORTRESS_OR_BASTION, QuestionTriggerType.STRUCTURE),
                question("disturbing_guided_to_it", "question.quietprotocol.disturbing_guided_to_it", QuestionStage.DISTURBING, QuestionTriggerKeys.FIRST_BLAZE_ROD, QuestionTriggerType.RESOURCE),
                question("disturbing_trust_becoming", "question.quietprotocol.disturbing_trust_becoming", QuestionStage.DISTURBING, QuestionTriggerKeys.FIRST_POTION_BREWED, QuestionTriggerType.ALCHEMY),
                question("disturbing_surprised_to_see_you", "question.quietprotocol.disturbing_surprised_to_see_you", QuestionStage.DISTURBING, QuestionTriggerKeys.FIRST_ENDERMAN_OR_PEARL, QuestionTriggerType.OBSERVATION),
                question("disturbing_know_where_you_live", "question.quietprotocol.disturbing_know_where_you_live", QuestionStage.DISTURBING, QuestionTriggerKeys.FIRST_RAID_OR_HOSTILE_ENCOUNTER, QuestionTriggerType.HOSTILE_ACTIVITY),
                question("disturbing_told_not_to_make_noise", "question.quietprotocol.disturbing_told_not_to_make_noise", QuestionStage.DISTURBING, QuestionTriggerKeys.FIRST_DEEP_DARK, QuestionTriggerType.EXPLORATION),
                question("disturbing_left_torch_there", "question.quietprotocol.disturbing_left_torch_there", QuestionStage.DISTURBING, QuestionTriggerKeys.FIRST_RETURN_HOME_AFTER_DANGER, QuestionTriggerType.HOMECOMING),
                question("breakdown_memories_still_yours", "question.quietprotocol.breakdown_memories_still_yours", QuestionStage.BREAKDOWN, QuestionTriggerKeys.FIRST_ENCHANTMENT, QuestionTriggerType.ARCANA),
                question("breakdown_knew_where_to_dig", "question.quietprotocol.breakdown_knew_where_to_dig", QuestionStage.BREAKDOWN, QuestionTriggerKeys.FIRST_DIAMOND, QuestionTriggerType.RESOURCE),
                question("breakdown_exposed_underneath", "question.quietprotocol.breakdown_exposed_underneath", QuestionStage.BREAKDOWN, QuestionTriggerKeys.FIRST_FULL_ARMOR, QuestionTriggerType.EQUIPMENT),
                question("breakdown_distance_protects_you", "question.quietprotocol.breakdown_distance_protects_you", QuestionStage.BREAKDOWN, QuestionTriggerKeys.FIRST_ENDER_PEARL_COLLECTION, QuestionTriggerType.RESOURCE),
                question("breakdown_want_to_be_found", "question.quietprotocol.breakdown_want_to_be_found", QuestionStage.BREAKDOWN, QuestionTriggerKeys.FIRST_EYE_OF_ENDER, QuestionTriggerType.ARCANA),
                question("breakdown_been_here_before", "question.quietprotocol.breakdown_been_here_before", QuestionStage.BREAKDOWN, QuestionTriggerKeys.FIRST_STRONGHOLD, QuestionTriggerType.STRUCTURE),
                question("breakdown_room_prepared_for_you", "question.quietprotocol.breakdown_room_prepared_for_you", QuestionStage.BREAKDOWN, QuestionTriggerKeys.FIRST_PORTAL_ROOM, QuestionTriggerType.STRUCTURE),
                question("breakdown_answered_this_one", "question.quietprotocol.breakdown_answered_this_one", QuestionStage.BREAKDOWN, QuestionTriggerKeys.FIRST_SLEEP_AFTER_PROGRESS, QuestionTriggerType.SLEEP),
                question("breakdown_same_day", "question.quietprotocol.breakdown_same_day", QuestionStage.BREAKDOWN, QuestionTriggerKeys.FIRST_LONG_SESSION, QuestionTriggerType.TIME),
                question("breakdown_believe_you_can_leave", "question.quietprotocol.breakdown_believe_you_can_leave", QuestionStage.BREAKDOWN, QuestionTriggerKeys.STAGE_FOUR_THRESHOLD, QuestionTriggerType.STAGE),
                question("release_came_to_be_finished", "question.quietprotocol.release_came_to_be_finished", QuestionStage.RELEASE, QuestionTriggerKeys.FIRST_END_ENTRY, QuestionTriggerType.DIMENSION),
                question("release_feel_complete", "question.quietprotocol.release_feel_complete", QuestionStage.RELEASE, QuestionTriggerKeys.ENDER_DRAGON_DEFEATED, QuestionTriggerType.BOSS),
                question("release_home_look_correct", "question.quietprotocol.release_home_look_correct", QuestionStage.RELEASE, QuestionTriggerKeys.FIRST_RETURN_FROM_END, QuestionTriggerType.HOMECOMING),
                question("release_only_one_of_you", "question.quietprotocol.release_only_one_of_you", QuestionStage.RELEASE, QuestionTriggerKeys.FIRST_DRAGON_EGG, QuestionTriggerType.RESOURCE),
                question("release_falling_optional", "question.quietprotocol.release_falling_optional", QuestionStage.RELEASE, QuestionTriggerKeys.FIRST_ELYTRA, QuestionTriggerType.RESOURCE),
                question("release_trust_the_light", "question.quietprotocol.release_trust_the_light", QuestionStage.RELEASE, QuestionTriggerKeys.FIRST_BEACON, QuestionTriggerType.ARCANA),
                question("release_prove_you_were_here", "question.quietprotocol.release_prove_you_were_here", QuestionStage.RELEASE, QuestionTriggerKeys.FIRST_WITHER_SKULL, QuestionTriggerType.RESOURCE),
                question("release_room_quieter", "question.quietprotocol.release_room_quieter", QuestionStage.RELEASE, QuestionTriggerKeys.FIRST_WITHER_DEFEAT, QuestionTriggerType.BOSS),
                question("release_want_to_go_home", "question.quietprotocol.release_want_to_go_home", QuestionStage.RELEASE, QuestionTriggerKeys.FIRST_RETURN_TO_BASE_AFTER_ENDGAME, QuestionTriggerType.HOMECOMING),
                question("release_still_the_patient", "question.quietprotocol.release_still_the_patient", QuestionStage.RELEASE, QuestionTriggerKeys.FINAL_RELEASE_THRESHOLD, QuestionTriggerType.STAGE)
        );

        QUESTIONS_BY_ID = new LinkedHashMap<>();
        QUESTIONS_BY_STAGE = new EnumMap<>(QuestionStage.class);
        QUESTIONS_BY_TRIGGER = new LinkedHashMap<>();

        for (QuestionStage stage : QuestionStage.values()) {
            QUESTIONS_BY_STAGE.put(stage, new ArrayList<>());
        }

        for (QuestionEntry entry : entries) {
            // Map.put returns the previous value, so a non-null result means this id was already
            // inserted; two entries both using uneasy_air_warmer would throw on the second.
            if (QUESTIONS_BY_ID.put(entry.id(), entry) != null) {
                throw new IllegalStateException("Duplicate Quiet Protocol question id: " + entry.id());
            }

            QUESTIONS_BY_STAGE.get(entry.stage()).add(entry);
            // computeIfAbsent creates the list the first time a trigger key appears and reuses it
            // for later entries that share that key.
            QUESTIONS_BY_TRIGGER.computeIfAbsent(entry.primaryTrigger(), ignored -> new ArrayList<>()).add(entry);
        }

        // Runs while the lists are still the mutable ArrayLists, before they are frozen below. It
        // reads QUESTIONS_BY_STAGE directly, so it must stay after the indexing loop.
        validate(entries);

        // entrySet().setValue swaps each list for an unmodifiable copy without touching the keys,
        // so callers of byStage and byTrigger cannot change the shared index.
        for (Map.Entry<QuestionStage, List<QuestionEntry>> entry : QUESTIONS_BY_STAGE.entrySet()) {
            entry.setValue(List.copyOf(entry.getValue()));
        }

        for (Map.Entry<String, List<QuestionEntry>> entry : QUESTIONS_BY_TRIGGER.entrySet()) {
            entry.setValue(List.copyOf(entry.getValue()));
        }
    }

    /**
     * No instances; every member is static.
     */
    private QuestionRepository() {
    }

    /**
     * Returns the id map's values view directly, in declaration order, without copying.
     */
    public static Collection<QuestionEntry> all() {
        return QUESTIONS_BY_ID.values();
    }

    /**
     * This is a plain map lookup, so an unknown id returns null.
     */
    public static QuestionEntry byId(String questionId) {
        return QUESTIONS_BY_ID.get(questionId);
    }

    /**
     * Every stage has an entry after initialization, so the empty-list default only applies to a
     * key absent from the map.
     */
    public static List<QuestionEntry> byStage(QuestionStage stage) {
        return QUESTIONS_BY_STAGE.getOrDefault(stage, List.of());
    }

    /**
     * An unknown trigger key yields an empty immutable list rather than null.
     */
    public static List<QuestionEntry> byTrigger(String triggerKey) {
        return QUESTIONS_BY_TRIGGER.getOrDefault(triggerKey, List.of());
    }

    /**
     * Set.copyOf gives an unmodifiable set but does not keep the insertion order of the ids.
     */
    public static Set<String> allQuestionIds() {
        return Set.copyOf(QUESTIONS_BY_ID.keySet());
    }

    public static Set<String> allTriggerKeys() {
        // The linked set drops trigger keys repeated across entries. The final Set.copyOf returns
        // an unmodifiable set whose iteration order is unspecified.
        Set<String> triggerKeys = new LinkedHashSet<>();
        for (QuestionEntry entry : QUESTIONS_BY_ID.values()) {
            triggerKeys.add(entry.primaryTrigger());
        }
        return Set.copyOf(triggerKeys);
    }

    /**
     * Uses enum declaration order, which is also ascending horror level from 1 to 5.
     */
    public static List<QuestionStage> orderedStages() {
        return List.of(QuestionStage.values());
    }

    /**
     * An entry is eligible when its stage is not above currentStage and its trigger is in
     * completedTriggers. It is excluded only if it is already answered and once-only. Example:
     * with currentStage UNCANNY (level 2), completed triggers first_join_world, first_coal_mined
     * and first_diamond_obtained, and uneasy_comfortable_here answered as a once-only entry, the
     * result is only uncanny_walls_quieter. The diamond question is BREAKDOWN (level 4), so the
     * first check skips it.
     */
    public static List<QuestionEntry> fallbackPool(Set<String> completedTriggers, Set<String> answeredQuestions, QuestionStage currentStage) {
        List<QuestionEntry> pool = new ArrayList<>();
        for (QuestionEntry entry : all()) {
            // Compares numeric horror levels, so every stage up to and including the current one
            // passes.
            if (entry.stage().horrorLevel() > currentStage.horrorLevel()) {
                continue;
            }

            // An answered entry stays eligible when onceOnly() is false; only the combination of
            // answered and once-only excludes it.
            if (answeredQuestions.contains(entry.id()) && entry.onceOnly()) {
                continue;
            }

            if (!completedTriggers.contains(entry.primaryTrigger())) {
                continue;
            }

            pool.add(entry);
        }

        // Enum comparison orders stages by declaration, UNEASY first, and ids break ties
        // alphabetically. This gives a deterministic order regardless of map iteration.
        pool.sort(Comparator
            .comparing(QuestionEntry::stage)
            .thenComparing(QuestionEntry::id));
        // Returns an unmodifiable list, empty when nothing qualifies.
        return List.copyOf(pool);
    }

    /**
     * Factory for every catalogue entry, so all fifty questions get the same trailing constructor
     * arguments, 100 and true.
     */
    private static QuestionEntry question(String id, String translationKey, QuestionStage stage, String triggerKey, QuestionTriggerType triggerType) {
        return new QuestionEntry(id, translationKey, stage, triggerKey, triggerType, 100, true);
    }

    /**
     * Checks the shape of the catalogue: 50 entries in total and 10 per stage. Across the five
     * stages, that accounts for every entry.
     */
    private static void validate(List<QuestionEntry> entries) {
        if (entries.size() != 50) {
            throw new IllegalStateException("Quiet Protocol requires exactly 50 questions, found " + entries.size());
        }

        for (QuestionStage stage : QuestionStage.values()) {
            List<QuestionEntry> stageEntries = QUESTIONS_BY_STAGE.get(stage);
            if (stageEntries == null || stageEntries.size() != 10) {
                throw new IllegalStateException("Quiet Protocol stage " + stage + " must contain exactly 10 questions.");
            }
        }

        // Each null check throws NullPointerException with a label naming the missing field.
        for (QuestionEntry entry : entries) {
            Objects.requireNonNull(entry.id(), "Question id");
            Objects.requireNonNull(entry.translationKey(), "Question translation key");
            Objects.requireNonNull(entry.stage(), "Question stage");
            Objects.requireNonNull(entry.primaryTrigger(), "Question trigger");
            Objects.requireNonNull(entry.triggerType(), "Question trigger type");
        }
    }
}
