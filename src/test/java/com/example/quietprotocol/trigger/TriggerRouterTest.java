/*
 * Drives an Example host through scripted actions and checks two things for each named trigger:
 * that it is recorded in the player's saved state, and that the first question listed for it
 * reaches a QuestionScreen. start writes a fresh config per world and builds a new Example. play
 * advances one tick at a time and answers every newly opened screen with Yes, collecting question
 * ids in shown. fires runs a step, then plays until every key is done and its question shown,
 * giving up after 400 ticks. nothing runs a step, plays 100 ticks and requires the
 * completed-trigger set to be unchanged.
 */
package com.example.quietprotocol.trigger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.quietprotocol.client.gui.QuestionScreen;
import com.example.quietprotocol.data.QuestionSavedData;
import com.example.quietprotocol.question.QuestionEntry;
import com.example.quietprotocol.question.QuestionManager;
import com.example.quietprotocol.question.QuestionRepository;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Example;

/**
 * Job 5: every trigger is fired from what the host does or holds (events it posts, world and
 * inventory state the passive checks read), recorded, and its question reaches the client's
 * screen. Questions are spaced 20 ticks apart and answered with Yes as they open.
 */
class TriggerRouterTest {
    @TempDir
    Path dir;
    /**
     * The current world, replaced by start and read by every helper; it is null only before the
     * first start, which is why start checks it.
     */
    private Example s;
    /**
     * The last screen answered, compared by identity so that a screen still open on the next tick
     * is not clicked twice, while a reopened screen, being a new object, is answered again.
     */
    private Object clicked;
    /**
     * Question ids in the order their screens opened; start clears it before its first play, so
     * the login question is the first entry.
     */
    private final List<String> shown = new ArrayList<>();

    /**
     * Runs on the last world the test started; worlds replaced earlier in the same test are logged
     * out by start.
     */
    @AfterEach
    void logOut() {
        // Logging out drops the player's last placement (PlayerContextTracker is static).
        s.server.logout(s.player);
    }

    /**
     * Each name gets its own directory under the temp dir, so several worlds in one test keep
     * separate configs and saves.
     */
    private void start(String name, String settings) throws Exception {
        // Logs out the outgoing player before s is replaced, since after this the old player is no
        // longer reachable.
        if (s != null) {
            s.server.logout(s.player);
        }
        Path game = dir.resolve(name);
        Files.createDirectories(game.resolve("config"));
        // Settings are inserted right after the [quiet_protocol] header, before the next table
        // opens, so a key such as longSessionTicks = 1200 lands in that table.
        Files.writeString(game.resolve("config/quietprotocol-common.toml"), "[quiet_protocol]\nminimumTicksBetweenQuestions = 20\n"
                + settings + "\n[quiet_protocol.question_screen]\nquestionButtonDelayTicks = 0\n"
                + "[quiet_protocol.horror_events]\nhorrorEventsEnabled = false\n");
        s = new Example(game, false, false);
        // Clearing before play(2) lets the login trigger's question be shown and answered as part
        // of starting.
        shown.clear();
        play(2);
    }

    /** Ticks server and client; each question screen that opens is noted and answered Yes. */
    private void play(int ticks) throws Exception {
        for (int i = 0; i < ticks; i++) {
            s.tick(1);
            if (s.minecraft.f_91080_ instanceof QuestionScreen screen && screen != clicked) {
                clicked = screen;
                shown.add(screen.questionId());
                // The click must succeed at once because questionButtonDelayTicks is 0 in every
                // config written by start.
                assertTrue(s.minecraft.click("Yes"));
            }
        }
    }

    private QuestionSavedData.ProtocolPlayerState state() {
        return QuestionManager.getState(s.player);
    }

    private boolean done(String key) {
        return state().hasCompletedTrigger(key);
    }

    /**
     * get(0) throws IndexOutOfBoundsException if the repository lists no question for the key.
     */
    private static String question(String key) {
        return QuestionRepository.byTrigger(key).get(0).id();
    }

    /**
     * Each newline-separated line becomes one host command; an empty string yields a single empty
     * line.
     */
    private void run(String lines) throws Exception {
        for (String line : lines.split("\n")) {
            s.handle(line);
        }
    }

    /** Does what the host does, then plays until each trigger is recorded and its question shown. */
    private void fires(Step step, String... keys) throws Exception {
        step.run();
        // The loop stops as soon as all keys are done with their questions shown, or after 400
        // single-tick plays; with 20-tick spacing, questions for several keys open one after
        // another within that bound.
        for (int i = 0; i < 400 && !List.of(keys).stream().allMatch(k -> done(k) && shown.contains(question(k))); i++) {
            play(1);
        }
        // Asserting per key names exactly which trigger or question failed, along with everything
        // that was shown.
        for (String key : keys) {
            assertTrue(done(key), key + " not recorded");
            assertTrue(shown.contains(question(key)), key + ": " + question(key) + " not shown, shown " + shown);
        }
    }

    private void fires(String lines, String... keys) throws Exception {
        fires(() -> run(lines), keys);
    }

    /** Does it, plays through every passive phase (80 ticks and more), and no trigger is recorded. */
    private void nothing(Step step) throws Exception {
        // The snapshot is taken before the step and compared as a set, so the order of recording
        // does not matter.
        Set<String> before = Set.copyOf(state().completedTriggers());
        step.run();
        // 100 ticks covers every passive phase, so a check that would fire late is still caught.
        play(100);
        assertEquals(before, Set.copyOf(state().completedTriggers()));
    }

    private void nothing(String lines) throws Exception {
        nothing(() -> run(lines));
    }

    /**
     * Unlike Runnable, this lets lambdas throw checked exceptions from handle or run.
     */
    private interface Step {
        void run() throws Exception;
    }

    @Test
    void loginCraftingAndSmelting() throws Exception {
        start("w", "");
        // Login alone records first_join_world, and only its question has been shown.
        assertTrue(done("first_join_world"));
        assertEquals(List.of(question("first_join_world")), shown);
        // Bread is not a tracked craft.
        nothing("do craft minecraft:bread");
        fires("do craft minecraft:crafting_table", "first_crafting_table_crafted");
        fires("do craft minecraft:stone_pickaxe", "first_stone_tool_crafted");
        fires("do craft minecraft:shield", "first_shield_crafted");
        fires("do smelt minecraft:iron_ingot", "first_iron_ingot_smelted");
        fires("do craft minecraft:ender_eye", "first_eye_of_ender_obtained");
        fires("do craft minecraft:beacon", "first_beacon_milestone");
    }

    @Test
    void pickupsAndTriggersRaiseTheLevelToTheirStage() throws Exception {
        start("w", "");
        nothing("do pickup minecraft:bread 3");
        fires("do pickup minecraft:oak_log 4", "first_log_obtained");
        // The log trigger's stage is 1; the blaze rod's, next, is 3.
        assertEquals(1, state().horrorLevel());
        fires("do pickup minecraft:blaze_rod", "first_blaze_rod_obtained");
        assertEquals(3, state().horrorLevel());
        // A breakdown trigger lifts the level to 4, which fires the stage-four threshold.
        fires("do pickup minecraft:diamond", "first_diamond_obtained", "first_stage_four_threshold");
        assertEquals(4, state().horrorLevel());
        assertFalse(done("final_release_threshold"));
        // The elytra reaches the final stage and counts as the first endgame milestone.
        fires("do pickup minecraft:elytra", "first_elytra_obtained", "final_release_threshold");
        assertEquals(5, state().horrorLevel());
        assertEquals(1, state().endgameMilestoneCount());
    }

    @Test
    void blocksPlacedAndBroken() throws Exception {
        start("w", "");
        // Plain stone placed and broken matches no block trigger.
        nothing("do place 2 -64 0 minecraft:stone\ndo break 2 -64 0");
        fires("do place 1 -64 0 minecraft:furnace", "first_furnace_placed");
        // The ore is set first so that the break has something to mine.
        fires("setblock 2 -64 2 minecraft:deepslate_coal_ore\ndo break 2 -64 2", "first_coal_mined");
        fires("do place 0 -64 3 minecraft:nether_portal", "first_nether_portal_lit");
        fires("setblock 3 -64 3 minecraft:nether_gold_ore\ndo break 3 -64 3", "first_gold_milestone");
    }

    @Test
    void damageDeathsAndKills() throws Exception {
        start("w", "");
        // 20 - 9 = 11 is above half of 20; 11 - 1 = 10 is not.
        nothing("do hurt 9");
        fires("do hurt 1", "first_below_half_health");
        // Dying and respawning in one step; the death count becomes 1.
        fires("do die\ndo respawn", "first_player_death");
        assertEquals(1, state().deathCount());
        // A creeper killed by fall damage rather than by the player is not a kill.
        nothing(() -> {
            LivingEntity creeper = EntityType.CREEPER.m_20615_(s.player.m_284548_());
            s.player.m_284548_().m_7967_(creeper);
            creeper.die(new DamageSource("fall", null, null));
        });
        fires("do kill minecraft:creeper", "first_hostile_mob_kill");
        fires("do kill minecraft:pillager", "first_raid_or_hostile_encounter");
        // The pillager kill also arms the return-home check.
        assertTrue(state().homeReturnArmed());
        fires("do kill minecraft:ender_dragon", "ender_dragon_defeated");
        fires("do kill minecraft:wither", "first_wither_defeat");
        // The dragon and the wither together make two endgame milestones.
        assertEquals(2, state().endgameMilestoneCount());
    }

    @Test
    void itemsUsedBucketsAndSleep() throws Exception {
        start("w", "");
        // A potion drunk does not count as food.
        nothing("do eat minecraft:potion");
        fires("do eat minecraft:bread", "first_food_eaten");
        // Forge posts FillBucketEvent before filling: aimed at stone nothing is filled or fired.
        nothing("give minecraft:bucket\nsetblock 3 -64 0 minecraft:stone\ndo bucket 3 -64 0");
        fires("setblock 3 -64 0 minecraft:water\ndo bucket 3 -64 0", "first_bucket_filled");
        // The filled bucket in the inventory shows the fill really happened this time.
        assertTrue(s.player.m_150109_().f_35974_.stream().anyMatch(stack -> stack.m_41720_() == Items.WATER_BUCKET));
        // Time 13000 is night, when the bed can be used.
        fires("time 13000\ndo sleep 5 -64 5", "first_bed_sleep");
        // Below breakdown and under 25 answers a sleep is not "after major progress".
        nothing("do sleep 5 -64 5");
        // The diamond lifts the level to breakdown, so the same sleep now counts.
        fires("do pickup minecraft:diamond", "first_diamond_obtained");
        fires("do sleep 5 -64 5", "first_sleep_after_major_progress");
    }

    @Test
    void dimensionsAndTheNethersStructures() throws Exception {
        start("w", "");
        // Moving away from the origin first gives the portal trigger a spot separate from spawn.
        s.handle("tp 1000 -64 1000");
        fires("do dimension minecraft:the_nether", "first_nether_entry", "first_nether_portal_lit");
        // Entry is recorded before the portal trigger in the same step.
        assertTrue(state().recentTriggers().indexOf("first_nether_entry") < state().recentTriggers().indexOf("first_nether_portal_lit"));
        // A stronghold counts only in the overworld; a fortress only in the nether.
        nothing("area structure minecraft:stronghold 100 -64 100 150 0 150");
        fires("area structure minecraft:fortress 100 -64 100 150 0 150", "first_fortress_or_bastion_discovered");
        fires("do dimension minecraft:the_end", "first_end_entry");
        assertFalse(done("first_return_from_end"));
        fires("do dimension minecraft:overworld", "first_return_from_end");
    }

    @Test
    void passiveWorldChecks() throws Exception {
        start("w", "");
        fires("time 13000", "first_nightfall_reached");
        assertFalse(done("first_second_night_survived"));
        // 37000 is 13000 plus one full 24000-tick day, so this is the second night.
        fires("time 37000", "first_second_night_survived");
        fires("weather thunder", "first_thunderstorm_experienced");
        // Below caveDepthThreshold (40) but under the open sky: not a cave until a roof is over it.
        nothing("tp 0 30 0");
        // A block 15 above the player at y 30 puts a roof over them.
        fires("setblock 0 45 0 minecraft:stone", "first_cave_entry_below_depth");
        fires("area structure minecraft:village_plains -40 -64 -40 40 100 40", "first_village_entered");
        // A spawner 10 blocks away counts as a discovery.
        fires("setblock 10 30 0 minecraft:spawner", "first_mineshaft_or_dungeon_discovered");
        fires("area structure minecraft:stronghold -40 -64 -40 40 100 40", "first_stronghold_discovered");
        fires("setblock 0 28 12 minecraft:end_portal_frame", "first_portal_room_discovered");
        fires("area biome minecraft:deep_dark -40 -64 -40 40 100 40", "first_deep_dark_milestone");
        fires("area structure minecraft:pillager_outpost -40 -64 -40 40 100 40", "first_raid_or_hostile_encounter");
    }

    @Test
    void inventoryMilestones() throws Exception {
        start("w", "");
        Inventory inventory = s.player.m_150109_();
        fires(() -> {
            inventory.f_35974_.set(0, new ItemStack(Items.f_42584_, 2));
            inventory.f_35976_.set(0, new ItemStack(Items.f_42584_, 1));
        }, "first_enderman_or_pearl_milestone");
        // The two stacks set above hold three, which is short of the collection.
        assertFalse(done("first_ender_pearl_collection"));
        // Pearls are counted across stacks: 2 + 1 + 1.
        fires(() -> inventory.f_35974_.set(7, new ItemStack(Items.f_42584_)), "first_ender_pearl_collection");
        // This potion in a slot does not count as brewed; the next one does.
        nothing(() -> inventory.f_35974_.set(1, PotionUtils.setPotion(new ItemStack(Items.f_42589_), Potions.f_43602_)));
        fires(() -> inventory.f_35974_.set(2, PotionUtils.setPotion(new ItemStack(Items.f_42736_), Potions.NIGHT_VISION)),
                "first_potion_brewed");
        fires(() -> {
            // The enchantment is written into the stack's tag by hand as an Enchantments list
            // holding id and lvl, which is what the check reads.
            CompoundTag sharpness = new CompoundTag();
            sharpness.m_128359_("id", "minecraft:sharpness");
            sharpness.m_128405_("lvl", 1);
            ListTag enchantments = new ListTag();
            enchantments.add(sharpness);
            ItemStack sword = new ItemStack(Items.f_42425_);
            sword.getOrCreateTag().m_128365_("Enchantments", enchantments);
            inventory.f_35974_.set(3, sword);
        }, "first_enchantment_performed");
        // Three golden pieces worn: gold, but not full armor.
        fires(() -> {
            inventory.f_35975_.set(0, new ItemStack(Items.f_42479_));
            inventory.f_35975_.set(1, new ItemStack(Items.f_42478_));
            inventory.f_35975_.set(2, new ItemStack(Items.f_42477_));
        }, "first_gold_milestone");
        assertFalse(done("first_full_armor_milestone"));
        // The fourth armor piece completes the set.
        fires(() -> inventory.f_35975_.set(3, new ItemStack(Items.f_42476_)), "first_full_armor_milestone");
        fires(() -> inventory.f_35976_.set(0, new ItemStack(Items.f_42679_)), "first_wither_skull_milestone");
        fires("setblock 4 -64 4 minecraft:dragon_egg", "first_dragon_egg_milestone");
        fires("setblock -4 -63 0 minecraft:beacon", "first_beacon_milestone");
        // The dragon egg and the beacon raise the endgame count from one to three.
        assertEquals(3, state().endgameMilestoneCount());
    }

    @Test
    void returnHomeAfterDangerNeedsARecentTorchForItsQuestion() throws Exception {
        // A torch placed 48001 ticks before: the trigger fires on the way home, its question does not.
        start("old", "");
        s.handle("do place 3 -64 0 minecraft:torch");
        ServerLevel overworld = s.player.m_284548_();
        // The clock is moved 48001 ticks past the placement, so the torch is too old for its
        // question.
        overworld.setGameTime(overworld.m_46467_() + 48001);
        s.handle("do die");
        assertTrue(state().homeReturnArmed());
        s.handle("do respawn");
        // 100 ticks give the passive check time to see the player home; the return disarms without
        // queuing the torch question.
        play(100);
        assertTrue(done("first_return_home_after_major_danger"));
        assertFalse(state().homeReturnArmed());
        assertFalse(state().hasAskedQuestion("disturbing_left_torch_there") || state().isPending("disturbing_left_torch_there"));

        // A fresh torch at home; the nether arms the return, which waits until the player is home.
        start("fresh", "");
        s.handle("do place 3 -64 0 minecraft:torch");
        // Leaving home first means the return is only detected later, by the teleport back.
        s.handle("tp 500 -64 0");
        fires("do dimension minecraft:the_nether\ndo dimension minecraft:overworld", "first_nether_entry");
        // While the player stays 500 blocks out, the armed return does not fire.
        play(100);
        assertTrue(state().homeReturnArmed());
        assertFalse(done("first_return_home_after_major_danger"));
        fires("tp 0 -64 0", "first_return_home_after_major_danger");

        // One endgame milestone does not arm the return to base; the second does, and home fires it.
        fires("tp 500 -64 0\ndo kill minecraft:ender_dragon\ntp 0 -64 0", "ender_dragon_defeated");
        play(100);
        assertFalse(done("first_return_to_base_after_endgame"));
        fires("tp 500 -64 0\ndo pickup minecraft:elytra", "first_elytra_obtained");
        play(100);
        assertTrue(state().endgameReturnArmed());
        assertFalse(done("first_return_to_base_after_endgame"));
        fires("tp 0 -64 0", "first_return_to_base_after_endgame");
        assertFalse(state().endgameReturnArmed());
    }

    @Test
    void longSession() throws Exception {
        // Short session length; 1100 ticks plus start's 2 stay under it, and fires plays on past
        // 1200.
        start("w", "longSessionTicks = 1200");
        play(1100);
        assertFalse(done("first_long_session"));
        fires("", "first_long_session");
        assertTrue(state().totalObservedTicks() >= 1200);
    }

    @Test
    void deathsRaiseTheFloor() throws Exception {
        start("w", "");
        // The level after n deaths is floor[n - 1]; three deaths reach 4, which records the
        // stage-four threshold.
        int[] floor = {2, 3, 4, 5};
        for (int deaths = 1; deaths <= 4; deaths++) {
            s.handle("do die");
            assertEquals(floor[deaths - 1], state().horrorLevel(), deaths + " deaths");
            assertEquals(deaths >= 3, done("first_stage_four_threshold"));
            assertEquals(deaths >= 4, done("final_release_threshold"));
            s.handle("do respawn");
        }
        assertTrue(done("first_player_death"));
    }

    @Test
    void answerCountsRaiseTheLevel() throws Exception {
        start("w", "");
        // Each unanswered question is forced open and answered Yes, checking the level after each
        // answer: for example, 14 answers give 2 and 15 give 3.
        for (QuestionEntry entry : QuestionRepository.all()) {
            if (state().hasAnsweredQuestion(entry.id())) {
                continue;
            }
            assertTrue(QuestionManager.forceOpenQuestion(s.player, entry.id()));
            // The first run delivers the open packet to the client, the second the answer result.
            s.minecraft.runAllTasks();
            assertTrue(s.minecraft.click("Yes"));
            s.minecraft.runAllTasks();
            int answered = state().answeredCount();
            int level = answered >= 40 ? 5 : answered >= 28 ? 4 : answered >= 15 ? 3 : answered >= 5 ? 2 : 1;
            assertEquals(level, state().horrorLevel(), answered + " answers");
            assertEquals(answered >= 28, done("first_stage_four_threshold"));
            assertEquals(answered >= 40, done("final_release_threshold"));
            // The loop stops at 40 answers; the final assert fails if the repository ran out
            // before reaching 40.
            if (answered == 40) {
                break;
            }
        }
        assertEquals(40, state().answeredCount());
    }

    @Test
    void automaticTriggersDisabledStopsHandlersAndPassiveChecks() throws Exception {
        start("w", "automaticTriggersEnabled = false\nlongSessionTicks = 1200");
        // Even login shows nothing with automatic triggers off.
        assertTrue(shown.isEmpty());
        nothing("do craft minecraft:crafting_table\ndo pickup minecraft:diamond\ndo kill minecraft:creeper\n"
                + "time 13000\nweather thunder\ndo dimension minecraft:the_nether");
        // Deaths still raise the floor; the death trigger is not recorded.
        s.handle("do die");
        assertEquals(2, state().horrorLevel());
        s.handle("do respawn");
        // Forced triggers still run, past the long session too: the debug command and the stage
        // thresholds, their questions still presented.
        fires("/qpdebug fire first_log_obtained", "first_log_obtained");
        // Playing past longSessionTicks records no long session, as the exact set below confirms.
        play(1200);
        fires("/qpdebug set_level 4", "first_stage_four_threshold");
        // Only the two forced triggers are recorded.
        assertEquals(Set.of("first_log_obtained", "first_stage_four_threshold"), state().completedTriggers());
    }
}
