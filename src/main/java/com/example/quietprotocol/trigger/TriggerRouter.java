/*
 * Routes Forge server events to QuestionManager triggers. Each player handler first requires a
 * ServerPlayer (as victim or as attacker in the death handler), then matches the item, block,
 * entity or dimension involved and calls handleTrigger with a QuestionTriggerKeys constant. Player
 * ticks drive QuestionManager on every tick and, once every 20 ticks, HorrorEventManager and the
 * passive world scans. Those scans skip keys already recorded in the player's ProtocolPlayerState
 * and spread their structure, block-radius and inventory work over a four-slot phase. Server ticks
 * and shutdown go to the sign and watcher managers, and login, logout and block placement also
 * feed QuestionManager and PlayerContextTracker.
 */
package com.example.quietprotocol.trigger;

import com.example.quietprotocol.QuietProtocolMod;
import com.example.quietprotocol.config.QuietProtocolConfig;
import com.example.quietprotocol.data.QuestionSavedData;
import com.example.quietprotocol.horror.HorrorEventManager;
import com.example.quietprotocol.horror.ProtocolSignManager;
import com.example.quietprotocol.horror.ProtocolWatcherManager;
import com.example.quietprotocol.question.QuestionManager;
import com.example.quietprotocol.question.QuestionStage;
import com.example.quietprotocol.question.QuestionTriggerKeys;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.piglin.PiglinBrute;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.FillBucketEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = QuietProtocolMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TriggerRouter {
    private TriggerRouter() {
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Login handling runs first, so the first-join trigger is handled only after
        // QuestionManager.onPlayerLogin returns.
        if (event.getEntity() instanceof ServerPlayer player) {
            QuestionManager.onPlayerLogin(player);
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_JOIN_WORLD);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Drops what PlayerContextTracker holds for the player, the counterpart of the
            // recordPlacement calls made in onBlockPlaced while they were online.
            PlayerContextTracker.forget(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on a ServerPlayer continues; the client side returns early.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_ || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        // QuestionManager.tick runs on every END tick, before the once-per-second gate below.
        QuestionManager.tick(player);
        // Heavier checks run once per second
        if (player.f_19797_ % 20 != 0) {
            // Counter values 41 to 59 leave a remainder and stop here, while 40 and 60 continue.
            return;
        }
        // HorrorEventManager ticks every twentieth tick even when automatic triggers are disabled;
        // only runPassiveChecks depends on the config switch.
        HorrorEventManager.tick(player);
        if (!QuietProtocolConfig.automaticTriggersEnabled()) {
            return;
        }
        runPassiveChecks(player);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase passes, so each manager is ticked once per server tick rather than
        // twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Signs tick before watchers within the same server tick.
        ProtocolSignManager.tick(event.getServer());
        ProtocolWatcherManager.tick(event.getServer());
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Discards all watchers through the server carried by the stopping event.
        ProtocolWatcherManager.discardAll(event.getServer());
    }

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Each check below is independent, so a crafted item is tested against every key. The eye
        // and beacon keys can also fire from pickup, placement and the inventory scan.
        Item crafted = event.getCrafting().m_41720_();
        if (crafted == Items.f_41960_) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_CRAFTING_TABLE_CRAFTED);
        }
        if (isStoneTool(crafted)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_STONE_TOOL_CRAFTED);
        }
        if (crafted == Items.f_42740_) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_SHIELD_CRAFTED);
        }
        if (crafted == Items.f_42065_) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_BEACON);
        }
        if (crafted == Items.f_42545_) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_EYE_OF_ENDER);
        }
    }

    @SubscribeEvent
    public static void onItemSmelted(PlayerEvent.ItemSmeltedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Only a smelted result matching this one item fires; other results are ignored.
        if (event.getSmelting().m_150930_(Items.f_42416_)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_IRON_INGOT_SMELTED);
        }
    }

    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The stack is read from the item entity being picked up, and each test is separate. The
        // log key matches by item tag, so any item in that tag counts, while the others each match
        // a single item.
        ItemStack stack = event.getItem().m_32055_();
        if (stack.m_204117_(ItemTags.f_13182_)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_LOG_OBTAINED);
        }
        if (stack.m_150930_(Items.f_42585_)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_BLAZE_ROD);
        }
        if (stack.m_150930_(Items.f_42415_)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_DIAMOND);
        }
        if (stack.m_150930_(Items.f_42584_)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_ENDERMAN_OR_PEARL);
        }
        if (stack.m_150930_(Items.f_42545_)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_EYE_OF_ENDER);
        }
        if (stack.m_150930_(Items.f_42741_)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_ELYTRA);
        }
        if (stack.m_150930_(Items.f_42679_)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_WITHER_SKULL);
        }
        if (stack.m_150930_(Items.f_42104_)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_DRAGON_EGG);
        }
        // isGoldMilestoneStack is shared with the inventory scan, so picking up or holding any of
        // its thirteen items fires the same key, and the block-break handler fires it too.
        if (isGoldMilestoneStack(stack)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_GOLD_MILESTONE);
        }
    }

    @SubscribeEvent
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        Entity entity = event.getEntity();
        if (!(entity instanceof ServerPlayer player)) {
            return;
        }
        BlockState placed = event.getPlacedBlock();
        // Every placed block is recorded, before and regardless of the trigger checks that follow.
        PlayerContextTracker.recordPlacement(player, event.getPos(), placed);
        if (placed.m_60713_(Blocks.f_50094_)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_FURNACE_PLACED);
        }
        if (placed.m_60713_(Blocks.f_50142_)) {
            // The portal key fires here on this placed state, and also from onDimensionChanged on
            // entering the matching dimension.
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_NETHER_PORTAL_LIT);
        }
        if (placed.m_60713_(Blocks.f_50273_)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_BEACON);
        }
    }

    @SubscribeEvent
    public static void onBlockBroken(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        BlockState state = event.getState();
        // Either of two block states counts for the coal key.
        if (state.m_60713_(Blocks.f_49997_) || state.m_60713_(Blocks.f_152469_)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_COAL_MINED);
        }
        if (state.m_60713_(Blocks.f_49998_)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_GOLD_MILESTONE);
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Damage is floored at zero and subtracted from m_21223_, then compared with half of
        // m_21233_. For example, with 14 and 20, a hit of 5 gives 9, which is at or below 10 and
        // fires; a hit of 3 gives 11 and does not. A negative amount counts as 0.
        float after = player.m_21223_() - Math.max(0.0F, event.getAmount());
        if (after <= player.m_21233_() * 0.5F) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_BELOW_HALF_HEALTH);
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        // m_7639_ on the damage source may be any entity or null; only a ServerPlayer gets past
        // the victim handling, since null fails instanceof.
        Entity sourceEntity = event.getSource().m_7639_();
        if (victim instanceof ServerPlayer playerVictim) {
            // Death bookkeeping runs before the death trigger. A player killed by another player
            // passes both this block and the attacker checks below.
            QuestionManager.onPlayerDeath(playerVictim);
            QuestionManager.handleTrigger(playerVictim, QuestionTriggerKeys.FIRST_PLAYER_DEATH);
        }
        if (!(sourceEntity instanceof ServerPlayer playerAttacker)) {
            return;
        }
        // The tests below are not exclusive: a victim matching several of them fires several keys
        // for the same kill.
        if (victim instanceof Enemy) {
            QuestionManager.handleTrigger(playerAttacker, QuestionTriggerKeys.FIRST_HOSTILE_MOB_KILL);
        }
        if (victim instanceof Raider || victim instanceof PiglinBrute) {
            QuestionManager.handleTrigger(playerAttacker, QuestionTriggerKeys.FIRST_RAID_OR_HOSTILE_ENCOUNTER);
        }
        // Entity types are compared by identity, so only these two exact types fire the boss keys.
        if (victim.m_6095_() == EntityType.f_20565_) {
            QuestionManager.handleTrigger(playerAttacker, QuestionTriggerKeys.ENDER_DRAGON_DEFEATED);
        }
        if (victim.m_6095_() == EntityType.f_20496_) {
            QuestionManager.handleTrigger(playerAttacker, QuestionTriggerKeys.FIRST_WITHER_DEFEAT);
        }
    }

    @SubscribeEvent
    public static void onUseItemFinished(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        ItemStack item = event.getItem();
        // Only the Finish event is handled, so a use that is started but not completed fires
        // nothing; m_41614_ on the stack decides which finished uses count.
        if (item.m_41614_()) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_FOOD_EATEN);
        }
    }

    @SubscribeEvent
    public static void onBucketFilled(FillBucketEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Forge posts this before the bucket is filled, so no filled stack is set yet: an empty
        // bucket aimed at a fluid is a fill.
        if (event.getEmptyBucket().m_150930_(Items.f_42446_) && event.getTarget() instanceof BlockHitResult hit
                && !event.getLevel().m_8055_(hit.m_82425_()).m_60819_().m_76178_()) {
            // An empty bucket aimed at a block with a non-empty fluid state fires. Aimed at a dry
            // block, or with a hit result that is not a BlockHitResult, nothing fires.
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_BUCKET_FILLED);
        }
    }

    @SubscribeEvent
    public static void onSleep(PlayerSleepInBedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Fires as soon as the event is posted; the event's result is not consulted, so whether
        // sleeping then succeeds does not matter.
        QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_BED_SLEEP);
        // Needs a horror level at or above BREAKDOWN's, or at least 25 answered questions. For
        // example, 25 answers at a low horror level passes, while 24 answers below BREAKDOWN does
        // not.
        if (QuestionManager.getState(player).horrorLevel() >= QuestionStage.BREAKDOWN.horrorLevel()
                || QuestionManager.getState(player).answeredCount() >= 25) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_SLEEP_AFTER_PROGRESS);
        }
    }

    @SubscribeEvent
    public static void onDimensionChanged(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Entering the Nether fires both the portal trigger and the entry trigger. The portal
        // trigger can also fire from the block-placed handler.
        if (event.getTo() == Level.f_46429_) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_NETHER_PORTAL_LIT);
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_NETHER_ENTRY);
        }
        if (event.getTo() == Level.f_46430_) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_END_ENTRY);
        }
        // Fires only when leaving the End for a different dimension.
        if (event.getFrom() == Level.f_46430_ && event.getTo() != Level.f_46430_) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_RETURN_FROM_END);
        }
    }

    private static void runPassiveChecks(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        QuestionSavedData data = QuestionManager.getData(player);
        // Every check first asks hasCompletedTrigger, so the world and inventory lookups behind it
        // are skipped once a key is recorded.
        QuestionSavedData.ProtocolPlayerState state = data.getOrCreate(player);
        BlockPos pos = player.m_20183_();

        if (!state.hasCompletedTrigger(QuestionTriggerKeys.FIRST_NIGHTFALL_REACHED) && level.m_46462_()) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_NIGHTFALL_REACHED);
        }
        // Dividing by 24000 counts whole 24000-tick days: 23999 gives 0 and fails, while 30000
        // gives 1 and passes. Only m_46462_ holding on day index 1 or later fires.
        if (!state.hasCompletedTrigger(QuestionTriggerKeys.FIRST_SECOND_NIGHT) && level.m_46462_() && level.m_46468_() / 24000L >= 1L) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_SECOND_NIGHT);
        }
        // Thunderstorm counts only in dimension f_46428_, the same one the stronghold and
        // portal-room checks require.
        if (!state.hasCompletedTrigger(QuestionTriggerKeys.FIRST_THUNDERSTORM) && level.m_46472_() == Level.f_46428_ && level.m_46470_()) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_THUNDERSTORM);
        }
        // Fires only at or below the configured depth and where the player's block cannot see the
        // sky.
        if (!state.hasCompletedTrigger(QuestionTriggerKeys.FIRST_CAVE_ENTRY)
                && pos.m_123342_() <= QuietProtocolConfig.caveDepthThreshold()
                && !level.m_45527_(pos)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_CAVE_ENTRY);
        }

        // Spread the costlier checks over four seconds, offset per player
        long second = level.m_46467_() / 20L;
        // floorMod keeps the phase in 0 to 3 even for negative hash codes. For example, second 101
        // with hash -6 gives 95, and floorMod(95, 4) is 3, which selects the inventory checks.
        // Plain % on -5 would give -1, whereas floorMod gives 3.
        int phase = Math.floorMod((int) (second + player.m_20148_().hashCode()), 4);
        switch (phase) {
            case 0 -> runPhaseZeroChecks(player, level, state, pos);
            case 1 -> runPhaseOneChecks(player, level, state, pos);
            case 2 -> runPhaseTwoChecks(player, level, state, pos);
            // default covers phase 3.
            default -> checkInventoryMilestones(player, state);
        }

        // handleTrigger's result gates the disarm: the flag is cleared and the data marked dirty
        // only when it returns true, so an armed return is retried on each pass while
        // isHomePosition holds.
        if (state.homeReturnArmed() && QuestionManager.isHomePosition(player) && QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_RETURN_HOME_AFTER_DANGER)) {
            state.setHomeReturnArmed(false);
            data.markDirty();
        }
        // The endgame return also needs at least two endgame milestones; with only one it stays
        // armed and is not tried.
        if (state.endgameReturnArmed() && state.endgameMilestoneCount() >= 2 && QuestionManager.isHomePosition(player) && QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_RETURN_TO_BASE_AFTER_ENDGAME)) {
            state.setEndgameReturnArmed(false);
            data.markDirty();
        }
    }

    private static void runPhaseZeroChecks(ServerPlayer player, ServerLevel level, QuestionSavedData.ProtocolPlayerState state, BlockPos pos) {
        // Village and mineshaft-or-dungeon tests run in any dimension.
        if (!state.hasCompletedTrigger(QuestionTriggerKeys.FIRST_VILLAGE_ENTERED) && isInVillage(level, pos)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_VILLAGE_ENTERED);
        }
        if (!state.hasCompletedTrigger(QuestionTriggerKeys.FIRST_MINESHAFT_OR_DUNGEON) && isInMineshaftOrDungeon(level, pos)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_MINESHAFT_OR_DUNGEON);
        }
    }

    private static void runPhaseOneChecks(ServerPlayer player, ServerLevel level, QuestionSavedData.ProtocolPlayerState state, BlockPos pos) {
        // Fortress or bastion is tested only in the dimension whose entry fires
        // FIRST_NETHER_ENTRY.
        if (!state.hasCompletedTrigger(QuestionTriggerKeys.FIRST_FORTRESS_OR_BASTION) && level.m_46472_() == Level.f_46429_ && isInFortressOrBastion(level, pos)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_FORTRESS_OR_BASTION);
        }
        if (!state.hasCompletedTrigger(QuestionTriggerKeys.FIRST_STRONGHOLD) && level.m_46472_() == Level.f_46428_ && isInStronghold(level, pos)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_STRONGHOLD);
        }
        // The portal-room scan covers a radius-12 cube of up to 25 × 25 × 25 = 15625 block reads
        // and stops at the first match.
        if (!state.hasCompletedTrigger(QuestionTriggerKeys.FIRST_PORTAL_ROOM) && level.m_46472_() == Level.f_46428_ && nearbyBlock(level, pos, 12, Blocks.f_50258_)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_PORTAL_ROOM);
        }
    }

    private static void runPhaseTwoChecks(ServerPlayer player, ServerLevel level, QuestionSavedData.ProtocolPlayerState state, BlockPos pos) {
        // Either the biome at the player's block or the structure covering it counts for the
        // deep-dark key.
        if (!state.hasCompletedTrigger(QuestionTriggerKeys.FIRST_DEEP_DARK) && (level.m_204166_(pos).m_203565_(Biomes.f_220594_) || hasStructureAt(level, pos, BuiltinStructures.f_226492_))) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_DEEP_DARK);
        }
        // The raid key can also fire here, from standing inside structure f_209845_, without the
        // kill path in onLivingDeath.
        if (!state.hasCompletedTrigger(QuestionTriggerKeys.FIRST_RAID_OR_HOSTILE_ENCOUNTER) && hasStructureAt(level, pos, BuiltinStructures.f_209845_)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_RAID_OR_HOSTILE_ENCOUNTER);
        }
    }

    /**
     * Runs on phase 3. Items in any of the three inventory lists count however they were obtained,
     * and each helper call rebuilds its own list.
     */
    private static void checkInventoryMilestones(ServerPlayer player, QuestionSavedData.ProtocolPlayerState state) {
        if (!state.hasCompletedTrigger(QuestionTriggerKeys.FIRST_ENDERMAN_OR_PEARL) && hasItem(player, Items.f_42584_)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_ENDERMAN_OR_PEARL);
        }
        // Pearls are summed over all stacks, so stacks of 3 and 1 reach 4 and fire; the
        // first-pearl key above needs only one.
        if (!state.hasCompletedTrigger(QuestionTriggerKeys.FIRST_ENDER_PEARL_COLLECTION) && countItem(player, Items.f_42584_) >= 4) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_ENDER_PEARL_COLLECTION);
        }
        if (!state.hasCompletedTrigger(QuestionTriggerKeys.FIRST_EYE_OF_ENDER) && hasItem(player, Items.f_42545_)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_EYE_OF_ENDER);
        }
        if (!state.hasCompletedTrigger(QuestionTriggerKeys.FIRST_ELYTRA) && hasItem(player, Items.f_42741_)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_ELYTRA);
        }
        if (!state.hasCompletedTrigger(QuestionTriggerKeys.FIRST_WITHER_SKULL) && hasItem(player, Items.f_42679_)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_WITHER_SKULL);
        }
        if (!state.hasCompletedTrigger(QuestionTriggerKeys.FIRST_DRAGON_EGG)
                && (hasItem(player, Items.f_42104_) || nearbyBlock(player.m_284548_(), player.m_20183_(), 8, Blocks.f_50260_))) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_DRAGON_EGG);
        }
        if (!state.hasCompletedTrigger(QuestionTriggerKeys.FIRST_BLAZE_ROD) && hasItem(player, Items.f_42585_)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_BLAZE_ROD);
        }
        if (!state.hasCompletedTrigger(QuestionTriggerKeys.FIRST_DIAMOND) && hasItem(player, Items.f_42415_)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_DIAMOND);
        }
        if (!state.hasCompletedTrigger(QuestionTriggerKeys.FIRST_BEACON) && (hasItem(player, Items.f_42065_) || nearbyBlock(player.m_284548_(), player.m_20183_(), 8, Blocks.f_50273_))) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_BEACON);
        }
        if (!state.hasCompletedTrigger(QuestionTriggerKeys.FIRST_POTION_BREWED) && hasBrewedPotion(player)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_POTION_BREWED);
        }
        if (!state.hasCompletedTrigger(QuestionTriggerKeys.FIRST_ENCHANTMENT) && hasEnchantedItem(player)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_ENCHANTMENT);
        }
        if (!state.hasCompletedTrigger(QuestionTriggerKeys.FIRST_FULL_ARMOR) && hasFullArmor(player)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_FULL_ARMOR);
        }
        if (!state.hasCompletedTrigger(QuestionTriggerKeys.FIRST_GOLD_MILESTONE) && hasGoldMilestone(player)) {
            QuestionManager.handleTrigger(player, QuestionTriggerKeys.FIRST_GOLD_MILESTONE);
        }
    }

    /**
     * Compares by identity against five specific items; any other item returns false.
     */
    private static boolean isStoneTool(Item item) {
        return item == Items.f_42428_
                || item == Items.f_42427_
                || item == Items.f_42426_
                || item == Items.f_42429_
                || item == Items.f_42425_;
    }

    /**
     * Requires at least four entries in the list this method calls armor, with none of them empty.
     * An empty or shorter list returns false, and the whole list is checked, so any extra entries
     * must be filled too.
     */
    private static boolean hasFullArmor(ServerPlayer player) {
        List<ItemStack> armor = player.m_150109_().f_35975_;
        if (armor.size() < 4) {
            return false;
        }
        for (ItemStack stack : armor) {
            if (stack.m_41619_()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true at the first stack in the three lists for which m_41793_ holds; an empty
     * inventory returns false.
     */
    private static boolean hasEnchantedItem(ServerPlayer player) {
        for (ItemStack stack : allInventoryStacks(player)) {
            if (stack.m_41793_()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only stacks that pass isPotionStack are read with PotionUtils, so other items carrying
     * potion data are skipped.
     */
    private static boolean hasBrewedPotion(ServerPlayer player) {
        for (ItemStack stack : allInventoryStacks(player)) {
            if (!isPotionStack(stack)) {
                continue;
            }
            Potion potion = PotionUtils.m_43579_(stack);
            // Water, awkward, mundane and thick potions carry no effect and are ignored.
            // Any other potion on a stack from isPotionStack counts.
            if (potion != Potions.f_43599_ && potion != Potions.f_43602_ && potion != Potions.f_43600_ && potion != Potions.f_43601_) {
                return true;
            }
        }
        return false;
    }

    /**
     * Three item types count as potion stacks.
     */
    private static boolean isPotionStack(ItemStack stack) {
        return stack.m_150930_(Items.f_42589_) || stack.m_150930_(Items.f_42736_) || stack.m_150930_(Items.f_42739_);
    }

    /**
     * Returns true as soon as any stack in the three lists passes isGoldMilestoneStack.
     */
    private static boolean hasGoldMilestone(ServerPlayer player) {
        for (ItemStack stack : allInventoryStacks(player)) {
            if (isGoldMilestoneStack(stack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches any of thirteen items, and one match is enough.
     */
    private static boolean isGoldMilestoneStack(ItemStack stack) {
        return stack.m_150930_(Items.f_42417_)
                || stack.m_150930_(Items.f_42587_)
                || stack.m_150930_(Items.f_42430_)
                || stack.m_150930_(Items.f_42433_)
                || stack.m_150930_(Items.f_42432_)
                || stack.m_150930_(Items.f_42431_)
                || stack.m_150930_(Items.f_42434_)
                || stack.m_150930_(Items.f_42476_)
                || stack.m_150930_(Items.f_42477_)
                || stack.m_150930_(Items.f_42478_)
                || stack.m_150930_(Items.f_42479_)
                || stack.m_150930_(Items.f_42436_)
                || stack.m_150930_(Items.f_42437_);
    }

    /**
     * Concatenates three inventory lists into a new ArrayList in a fixed order. The list is new,
     * but the stacks in it are the inventory's own objects.
     */
    private static Iterable<ItemStack> allInventoryStacks(ServerPlayer player) {
        List<ItemStack> stacks = new ArrayList<>();
        stacks.addAll(player.m_150109_().f_35974_);
        stacks.addAll(player.m_150109_().f_35975_);
        stacks.addAll(player.m_150109_().f_35976_);
        return stacks;
    }

    /**
     * Goes through countItem, so it scans every stack instead of stopping at the first match.
     */
    private static boolean hasItem(ServerPlayer player, Item item) {
        return countItem(player, item) > 0;
    }

    /**
     * Adds each matching stack's m_41613_ count, so stacks of 16 and 5 give 21; with no matches
     * the sum stays 0.
     */
    private static int countItem(ServerPlayer player, Item item) {
        int count = 0;
        for (ItemStack stack : allInventoryStacks(player)) {
            if (stack.m_150930_(item)) {
                count += stack.m_41613_();
            }
        }
        return count;
    }

    /**
     * True if any of the five structure keys has a valid start covering the position.
     */
    private static boolean isInVillage(ServerLevel level, BlockPos pos) {
        return hasStructureAt(level, pos,
                BuiltinStructures.f_209864_,
                BuiltinStructures.f_209865_,
                BuiltinStructures.f_209866_,
                BuiltinStructures.f_209867_,
                BuiltinStructures.f_209868_);
    }

    /**
     * Checks the two structures first. The radius-16 cube scan of up to 33 × 33 × 33 = 35937 block
     * reads runs only when neither structure matches, because of the short-circuit ||.
     */
    private static boolean isInMineshaftOrDungeon(ServerLevel level, BlockPos pos) {
        return hasStructureAt(level, pos,
                BuiltinStructures.f_209846_,
                BuiltinStructures.f_209847_)
                || nearbyBlock(level, pos, 16, Blocks.f_50085_);
    }

    private static boolean isInFortressOrBastion(ServerLevel level, BlockPos pos) {
        return hasStructureAt(level, pos,
                BuiltinStructures.f_209859_,
                BuiltinStructures.f_209863_);
    }

    private static boolean isInStronghold(ServerLevel level, BlockPos pos) {
        return hasStructureAt(level, pos,
                BuiltinStructures.f_209855_);
    }

    @SafeVarargs
    private static boolean hasStructureAt(ServerLevel level, BlockPos pos, ResourceKey<Structure>... keys) {
        for (ResourceKey<Structure> key : keys) {
            StructureStart start = level.m_215010_().m_220488_(pos, key);
            if (start != null && start.m_73603_()) {
                return true;
            }
        }
        return false;
    }

    private static boolean nearbyBlock(ServerLevel level, BlockPos center, int radius, Block block) {
        // One mutable cursor is reused for every cell of the (2 × radius + 1)³ cube instead of
        // allocating a BlockPos per cell. Radius 0 reads only the center, and a negative radius
        // reads nothing and returns false.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    cursor.m_122178_(center.m_123341_() + x, center.m_123342_() + y, center.m_123343_() + z);
                    if (level.m_8055_(cursor).m_60713_(block)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
