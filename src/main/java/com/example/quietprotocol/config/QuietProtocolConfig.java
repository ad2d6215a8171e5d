/*
 * Builds one COMMON Forge config spec in a static block and exposes each value through a static
 * getter. All values sit under quiet_protocol, with the button delay in the nested question_screen
 * section and every event setting in horror_events. Numeric settings use defineInRange, so Forge
 * keeps loaded values inside the stated bounds. register must run during mod loading to attach
 * SPEC, and the getters read the handle on every call and can only be used once the config has
 * loaded.
 */
package com.example.quietprotocol.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Static holder only; the private constructor prevents instances.
 */
public final class QuietProtocolConfig {
    /**
     * Assigned once at the end of the static block, and register passes this same instance to
     * Forge.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * Each handle is set exactly once in the static block, and the getters below read through it.
     */
    private static final ForgeConfigSpec.BooleanValue AUTOMATIC_TRIGGERS_ENABLED;
    private static final ForgeConfigSpec.IntValue MINIMUM_TICKS_BETWEEN_QUESTIONS;
    private static final ForgeConfigSpec.BooleanValue DEBUG_KEYBIND_ENABLED;
    private static final ForgeConfigSpec.BooleanValue SUPPRESS_DURING_COMBAT;
    private static final ForgeConfigSpec.IntValue CAVE_DEPTH_THRESHOLD;
    private static final ForgeConfigSpec.IntValue LONG_SESSION_TICKS;
    private static final ForgeConfigSpec.IntValue HOME_RETURN_RADIUS;
    private static final ForgeConfigSpec.IntValue QUESTION_BUTTON_DELAY_TICKS;

    private static final ForgeConfigSpec.BooleanValue HORROR_EVENTS_ENABLED;
    private static final ForgeConfigSpec.IntValue MINIMUM_TICKS_BETWEEN_HORROR_EVENTS;
    private static final ForgeConfigSpec.IntValue MAXIMUM_TICKS_BETWEEN_HORROR_EVENTS;
    private static final ForgeConfigSpec.IntValue POST_QUESTION_GRACE_TICKS;
    private static final ForgeConfigSpec.BooleanValue PROTOCOL_MESSAGES_ENABLED;
    private static final ForgeConfigSpec.BooleanValue HORROR_SOUNDS_ENABLED;
    private static final ForgeConfigSpec.BooleanValue VISUAL_ANOMALIES_ENABLED;
    private static final ForgeConfigSpec.BooleanValue DARKNESS_BLIP_ENABLED;
    private static final ForgeConfigSpec.IntValue DARKNESS_BLIP_DURATION_TICKS;
    private static final ForgeConfigSpec.BooleanValue JUMPSCARES_ENABLED;
    private static final ForgeConfigSpec.IntValue JUMPSCARE_COOLDOWN_TICKS;
    private static final ForgeConfigSpec.IntValue JUMPSCARE_MINIMUM_STAGE_LEVEL;

    /**
     * These are also defined inside horror_events; section placement follows the push/pop order in
     * the static block, not the grouping of these declarations.
     */
    private static final ForgeConfigSpec.BooleanValue MANIFEST_SIGNS_ENABLED;
    private static final ForgeConfigSpec.IntValue MANIFEST_SIGN_DURATION_TICKS;
    private static final ForgeConfigSpec.BooleanValue BLOCK_DISTURBANCE_ENABLED;
    private static final ForgeConfigSpec.IntValue BLOCK_DISTURBANCE_MAX_BLOCKS;
    private static final ForgeConfigSpec.BooleanValue DISTANT_WATCHERS_ENABLED;
    private static final ForgeConfigSpec.IntValue DISTANT_WATCHER_DURATION_TICKS;
    private static final ForgeConfigSpec.BooleanValue RARE_LIGHTNING_ENABLED;
    private static final ForgeConfigSpec.BooleanValue CONTAINMENT_SHIFTS_ENABLED;
    private static final ForgeConfigSpec.IntValue CONTAINMENT_SHIFT_MAX_TARGETS;
    private static final ForgeConfigSpec.BooleanValue OBSERVATION_BLACKOUTS_ENABLED;
    private static final ForgeConfigSpec.IntValue OBSERVATION_BLACKOUT_MAX_LIGHTS;
    private static final ForgeConfigSpec.BooleanValue PERSONAL_ADDRESS_ENABLED;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // Each push must be matched by a pop before build(): question_screen, then horror_events,
        // then quiet_protocol. The result is paths like
        // quiet_protocol.horror_events.jumpscareCooldownTicks.
        builder.push("quiet_protocol");

        // Every boolean in this spec defaults to true, so a fresh file turns every toggle on.
        AUTOMATIC_TRIGGERS_ENABLED = builder
                .comment("Whether Quiet Protocol should react to normal gameplay triggers automatically.")
                .define("automaticTriggersEnabled", true);
        // At 20 server ticks per second the default of 1200 is 60 seconds, and the range runs from
        // 1 second to 20 minutes.
        MINIMUM_TICKS_BETWEEN_QUESTIONS = builder
                .comment("Minimum server ticks between prompt presentations.")
                .defineInRange("minimumTicksBetweenQuestions", 1200, 20, 24000);
        DEBUG_KEYBIND_ENABLED = builder
                .comment("Whether the client debug keybind should request a safe test prompt.")
                .define("debugKeybindEnabled", true);
        SUPPRESS_DURING_COMBAT = builder
                .comment("Suppress prompt presentation while the player is actively in danger.")
                .define("suppressDuringCombat", true);
        // The range runs from -64 to 128, so negative thresholds are accepted; the default is 40.
        CAVE_DEPTH_THRESHOLD = builder
                .comment("Depth used for the first cave-entry trigger.")
                .defineInRange("caveDepthThreshold", 40, -64, 128);
        // The default of 72000 ticks is one hour, and the cap of 960000 is 13 hours 20 minutes.
        LONG_SESSION_TICKS = builder
                .comment("Observed playtime required for the long-session trigger.")
                .defineInRange("longSessionTicks", 72000, 1200, 960000);
        HOME_RETURN_RADIUS = builder
                .comment("Distance from respawn or world spawn used to detect returning home.")
                .defineInRange("homeReturnRadius", 32, 8, 256);
        builder.push("question_screen");
        // Counted in client ticks, unlike the server-tick settings around it. The default of 14 is
        // 0.7 seconds and the cap of 60 is 3 seconds.
        QUESTION_BUTTON_DELAY_TICKS = builder
                .comment("Delay in client ticks before the Yes/No buttons become clickable.")
                .defineInRange("questionButtonDelayTicks", 14, 0, 60);
        builder.pop();
        builder.push("horror_events");
        HORROR_EVENTS_ENABLED = builder
                .comment("Whether Quiet Protocol should run stage-sensitive horror events between questions.")
                .define("horrorEventsEnabled", true);
        // Each bound is range-checked on its own, and no rule here ties the minimum to the
        // maximum, since both ranges admit 200..48000. The defaults, 2400 and 5400 ticks, are 2
        // and 4.5 minutes.
        MINIMUM_TICKS_BETWEEN_HORROR_EVENTS = builder
                .comment("Minimum server ticks between horror events per player.")
                .defineInRange("minimumTicksBetweenHorrorEvents", 2400, 200, 48000);
        MAXIMUM_TICKS_BETWEEN_HORROR_EVENTS = builder
                .comment("Maximum server ticks between horror events per player.")
                .defineInRange("maximumTicksBetweenHorrorEvents", 5400, 200, 96000);
        // The default of 220 ticks is 11 seconds; 0 is allowed.
        POST_QUESTION_GRACE_TICKS = builder
                .comment("Grace period (ticks) after a question is asked/answered before events can occur.")
                .defineInRange("postQuestionGraceTicks", 220, 0, 4000);
        PROTOCOL_MESSAGES_ENABLED = builder
                .comment("Whether protocol chat/system messages may appear.")
                .define("protocolMessagesEnabled", true);
        HORROR_SOUNDS_ENABLED = builder
                .comment("Whether subtle positional sound cues may play.")
                .define("horrorSoundsEnabled", true);
        VISUAL_ANOMALIES_ENABLED = builder
                .comment("Whether subtle visual anomalies may render on the HUD.")
                .define("visualAnomaliesEnabled", true);
        DARKNESS_BLIP_ENABLED = builder
                .comment("Whether brief Darkness blips may be applied as a horror event.")
                .define("darknessBlipEnabled", true);
        // The unscaled base value; nothing in this class applies any stage scaling.
        DARKNESS_BLIP_DURATION_TICKS = builder
                .comment("Base duration (ticks) of Darkness blips. Later stages scale this up.")
                .defineInRange("darknessBlipDurationTicks", 32, 5, 200);
        JUMPSCARES_ENABLED = builder
                .comment("Whether rare, meaningful jumpscare events may occur.")
                .define("jumpscaresEnabled", true);
        // The default of 12000 ticks is 10 minutes, and the range runs from 1 minute to 200
        // minutes.
        JUMPSCARE_COOLDOWN_TICKS = builder
                .comment("Minimum ticks between jumpscare events per player.")
                .defineInRange("jumpscareCooldownTicks", 12000, 1200, 240000);
        // The default of 3 sits in a 1..5 range.
        JUMPSCARE_MINIMUM_STAGE_LEVEL = builder
                .comment("Minimum horror level required for jumpscare events.")
                .defineInRange("jumpscareMinimumStageLevel", 3, 1, 5);
        MANIFEST_SIGNS_ENABLED = builder
                .comment("Whether temporary ominous signs may appear near the player.")
                .define("manifestSignsEnabled", true);
        // The default of 180 ticks is 9 seconds, and the range runs from 2 to 60 seconds.
        MANIFEST_SIGN_DURATION_TICKS = builder
                .comment("How long temporary sign manifestations remain before vanishing.")
                .defineInRange("manifestSignDurationTicks", 180, 40, 1200);
        BLOCK_DISTURBANCE_ENABLED = builder
                .comment("Whether Quiet Protocol may break weak nearby blocks during strong manifestations.")
                .define("blockDisturbanceEnabled", true);
        // A count with a low cap: 1..6 with a default of 2.
        BLOCK_DISTURBANCE_MAX_BLOCKS = builder
                .comment("Maximum number of weak nearby blocks a disturbance may break at once.")
                .defineInRange("blockDisturbanceMaxBlocks", 2, 1, 6);
        DISTANT_WATCHERS_ENABLED = builder
                .comment("Whether a distant watcher silhouette may appear and stare at the player.")
                .define("distantWatchersEnabled", true);
        // The default of 120 ticks is 6 seconds, and the range runs from 1 to 60 seconds.
        DISTANT_WATCHER_DURATION_TICKS = builder
                .comment("How long a distant watcher remains before vanishing.")
                .defineInRange("distantWatcherDurationTicks", 120, 20, 1200);
        RARE_LIGHTNING_ENABLED = builder
                .comment("Whether rare visual-only lightning strikes may occur outdoors.")
                .define("rareLightningEnabled", true);
        CONTAINMENT_SHIFTS_ENABLED = builder
                .comment("Whether nearby doors, trapdoors, or gates may shut as the protocol tightens.")
                .define("containmentShiftsEnabled", true);
        // A count capped at 4 with a default of 2.
        CONTAINMENT_SHIFT_MAX_TARGETS = builder
                .comment("Maximum nearby openings that a containment shift may close at once.")
                .defineInRange("containmentShiftMaxTargets", 2, 1, 4);
        OBSERVATION_BLACKOUTS_ENABLED = builder
                .comment("Whether nearby light sources may be extinguished or removed during observation blackouts.")
                .define("observationBlackoutsEnabled", true);
        // A count capped at 6 with a default of 3.
        OBSERVATION_BLACKOUT_MAX_LIGHTS = builder
                .comment("Maximum nearby light sources that an observation blackout may affect at once.")
                .defineInRange("observationBlackoutMaxLights", 3, 1, 6);
        PERSONAL_ADDRESS_ENABLED = builder
                .comment("Whether the protocol may rarely address the subject by name.")
                .define("personalAddressEnabled", true);
        // The first pop closes horror_events and the second closes quiet_protocol, so build() runs
        // with no section open.
        builder.pop();
        builder.pop();
        // Assigned last, after every value handle exists.
        SPEC = builder.build();
    }

    private QuietProtocolConfig() {
    }

    /**
     * ModLoadingContext.get() refers to the mod currently loading, so this call belongs in mod
     * construction. COMMON type means the same settings are loaded on both client and server.
     */
    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SPEC);
    }

    /**
     * Each getter calls get() on the live handle rather than caching, so a value Forge reloads
     * from disk is seen on the next call.
     */
    public static boolean automaticTriggersEnabled() {
        return AUTOMATIC_TRIGGERS_ENABLED.get();
    }

    public static int minimumTicksBetweenQuestions() {
        return MINIMUM_TICKS_BETWEEN_QUESTIONS.get();
    }

    public static boolean debugKeybindEnabled() {
        return DEBUG_KEYBIND_ENABLED.get();
    }

    public static boolean suppressDuringCombat() {
        return SUPPRESS_DURING_COMBAT.get();
    }

    public static int caveDepthThreshold() {
        return CAVE_DEPTH_THRESHOLD.get();
    }

    public static int longSessionTicks() {
        return LONG_SESSION_TICKS.get();
    }

    public static int homeReturnRadius() {
        return HOME_RETURN_RADIUS.get();
    }

    /**
     * Returns a value in 0..60, counted in client ticks.
     */
    public static int questionButtonDelayTicks() {
        return QUESTION_BUTTON_DELAY_TICKS.get();
    }

    public static boolean horrorEventsEnabled() {
        return HORROR_EVENTS_ENABLED.get();
    }

    public static int minimumTicksBetweenHorrorEvents() {
        return MINIMUM_TICKS_BETWEEN_HORROR_EVENTS.get();
    }

    /**
     * The Integer from the handle is unboxed, and the result lies in 200..96000.
     */
    public static int maximumTicksBetweenHorrorEvents() {
        return MAXIMUM_TICKS_BETWEEN_HORROR_EVENTS.get();
    }

    public static int postQuestionGraceTicks() {
        return POST_QUESTION_GRACE_TICKS.get();
    }

    public static boolean protocolMessagesEnabled() {
        return PROTOCOL_MESSAGES_ENABLED.get();
    }

    public static boolean horrorSoundsEnabled() {
        return HORROR_SOUNDS_ENABLED.get();
    }

    public static boolean visualAnomaliesEnabled() {
        return VISUAL_ANOMALIES_ENABLED.get();
    }

    public static boolean darknessBlipEnabled() {
        return DARKNESS_BLIP_ENABLED.get();
    }

    /**
     * Returns the base value in 5..200, unscaled.
     */
    public static int darknessBlipDurationTicks() {
        return DARKNESS_BLIP_DURATION_TICKS.get();
    }

    public static boolean jumpscaresEnabled() {
        return JUMPSCARES_ENABLED.get();
    }

    public static int jumpscareCooldownTicks() {
        return JUMPSCARE_COOLDOWN_TICKS.get();
    }

    /**
     * Returns a value in 1..5.
     */
    public static int jumpscareMinimumStageLevel() {
        return JUMPSCARE_MINIMUM_STAGE_LEVEL.get();
    }

    public static boolean manifestSignsEnabled() {
        return MANIFEST_SIGNS_ENABLED.get();
    }

    public static int manifestSignDurationTicks() {
        return MANIFEST_SIGN_DURATION_TICKS.get();
    }

    public static boolean blockDisturbanceEnabled() {
        return BLOCK_DISTURBANCE_ENABLED.get();
    }

    public static int blockDisturbanceMaxBlocks() {
        return BLOCK_DISTURBANCE_MAX_BLOCKS.get();
    }

    public static boolean distantWatchersEnabled() {
        return DISTANT_WATCHERS_ENABLED.get();
    }

    public static int distantWatcherDurationTicks() {
        return DISTANT_WATCHER_DURATION_TICKS.get();
    }

    public static boolean rareLightningEnabled() {
        return RARE_LIGHTNING_ENABLED.get();
    }

    public static boolean containmentShiftsEnabled() {
        return CONTAINMENT_SHIFTS_ENABLED.get();
    }

    /**
     * Returns a value in 1..4.
     */
    public static int containmentShiftMaxTargets() {
        return CONTAINMENT_SHIFT_MAX_TARGETS.get();
    }

    public static boolean observationBlackoutsEnabled() {
        return OBSERVATION_BLACKOUTS_ENABLED.get();
    }

    public static int observationBlackoutMaxLights() {
        return OBSERVATION_BLACKOUT_MAX_LIGHTS.get();
    }

    /**
     * Like every boolean here, it reads true unless the file sets it otherwise.
     */
    public static boolean personalAddressEnabled() {
        return PERSONAL_ADDRESS_ENABLED.get();
    }
}
