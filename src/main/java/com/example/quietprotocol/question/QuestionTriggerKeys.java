/*
 * String constants naming the milestone events that key questions. QuestionRepository indexes
 * entries by these values, and fallbackPool compares them against the caller's completed-trigger
 * set. The string values, not the constant names, are what must match.
 */
package com.example.quietprotocol.question;

public final class QuestionTriggerKeys {
    /**
     * Each of the fifty values keys exactly one question in the repository catalogue. byTrigger
     * therefore returns a single-entry list for any of them and an empty list for anything else.
     */
    public static final String FIRST_JOIN_WORLD = "first_join_world";
    public static final String FIRST_LOG_OBTAINED = "first_log_obtained";
    public static final String FIRST_CRAFTING_TABLE_CRAFTED = "first_crafting_table_crafted";
    public static final String FIRST_STONE_TOOL_CRAFTED = "first_stone_tool_crafted";
    public static final String FIRST_NIGHTFALL_REACHED = "first_nightfall_reached";
    public static final String FIRST_BED_SLEEP = "first_bed_sleep";
    public static final String FIRST_FURNACE_PLACED = "first_furnace_placed";
    public static final String FIRST_FOOD_EATEN = "first_food_eaten";
    public static final String FIRST_VILLAGE_ENTERED = "first_village_entered";
    /**
     * The value carries a suffix that the constant name lacks, so code matching on the string must
     * use first_cave_entry_below_depth.
     */
    public static final String FIRST_CAVE_ENTRY = "first_cave_entry_below_depth";
    public static final String FIRST_COAL_MINED = "first_coal_mined";
    public static final String FIRST_IRON_INGOT_SMELTED = "first_iron_ingot_smelted";
    public static final String FIRST_SHIELD_CRAFTED = "first_shield_crafted";
    public static final String FIRST_BUCKET_FILLED = "first_bucket_filled";
    public static final String FIRST_HOSTILE_MOB_KILL = "first_hostile_mob_kill";
    public static final String FIRST_BELOW_HALF_HEALTH = "first_below_half_health";
    public static final String FIRST_PLAYER_DEATH = "first_player_death";
    /**
     * Like several constants below, the value is longer than the name and ends in _discovered.
     */
    public static final String FIRST_MINESHAFT_OR_DUNGEON = "first_mineshaft_or_dungeon_discovered";
    public static final String FIRST_THUNDERSTORM = "first_thunderstorm_experienced";
    public static final String FIRST_SECOND_NIGHT = "first_second_night_survived";
    public static final String FIRST_NETHER_PORTAL_LIT = "first_nether_portal_lit";
    public static final String FIRST_NETHER_ENTRY = "first_nether_entry";
    public static final String FIRST_GOLD_MILESTONE = "first_gold_milestone";
    public static final String FIRST_FORTRESS_OR_BASTION = "first_fortress_or_bastion_discovered";
    public static final String FIRST_BLAZE_ROD = "first_blaze_rod_obtained";
    public static final String FIRST_POTION_BREWED = "first_potion_brewed";
    public static final String FIRST_ENDERMAN_OR_PEARL = "first_enderman_or_pearl_milestone";
    public static final String FIRST_RAID_OR_HOSTILE_ENCOUNTER = "first_raid_or_hostile_encounter";
    public static final String FIRST_DEEP_DARK = "first_deep_dark_milestone";
    public static final String FIRST_RETURN_HOME_AFTER_DANGER = "first_return_home_after_major_danger";
    public static final String FIRST_ENCHANTMENT = "first_enchantment_performed";
    public static final String FIRST_DIAMOND = "first_diamond_obtained";
    public static final String FIRST_FULL_ARMOR = "first_full_armor_milestone";
    public static final String FIRST_ENDER_PEARL_COLLECTION = "first_ender_pearl_collection";
    public static final String FIRST_EYE_OF_ENDER = "first_eye_of_ender_obtained";
    public static final String FIRST_STRONGHOLD = "first_stronghold_discovered";
    public static final String FIRST_PORTAL_ROOM = "first_portal_room_discovered";
    public static final String FIRST_SLEEP_AFTER_PROGRESS = "first_sleep_after_major_progress";
    public static final String FIRST_LONG_SESSION = "first_long_session";
    /**
     * The value starts with first_ even though the constant name does not.
     */
    public static final String STAGE_FOUR_THRESHOLD = "first_stage_four_threshold";
    public static final String FIRST_END_ENTRY = "first_end_entry";
    /**
     * This is one of only two values here without the first_ prefix, alongside
     * final_release_threshold.
     */
    public static final String ENDER_DRAGON_DEFEATED = "ender_dragon_defeated";
    public static final String FIRST_RETURN_FROM_END = "first_return_from_end";
    public static final String FIRST_DRAGON_EGG = "first_dragon_egg_milestone";
    public static final String FIRST_ELYTRA = "first_elytra_obtained";
    public static final String FIRST_BEACON = "first_beacon_milestone";
    public static final String FIRST_WITHER_SKULL = "first_wither_skull_milestone";
    public static final String FIRST_WITHER_DEFEAT = "first_wither_defeat";
    public static final String FIRST_RETURN_TO_BASE_AFTER_ENDGAME = "first_return_to_base_after_endgame";
    /**
     * Keys the last RELEASE question in the catalogue; the value has no first_ prefix.
     */
    public static final String FINAL_RELEASE_THRESHOLD = "final_release_threshold";

    /**
     * Constants only; no instances.
     */
    private QuestionTriggerKeys() {
    }
}
