/*
 * Runs server-side horror actions against a single player. Each public action method first checks
 * its own config switch. It may then break or change nearby blocks, apply an effect, spawn
 * lightning, or place a sign or watcher through the manager classes, and it sends visual and sound
 * packets addressed only to that player. Every action takes the player, the saved per-player
 * state, the current game time and a random source, and it returns false when disabled or when
 * nothing fitting was found. Shared helpers turn effects into packets and pick message keys that
 * were not shown recently, recording them on the state. Context.capture derives the light,
 * stillness and cave flags fresh on each call.
 */
package com.example.quietprotocol.horror;

import com.example.quietprotocol.config.QuietProtocolConfig;
import com.example.quietprotocol.data.QuestionSavedData;
import com.example.quietprotocol.network.HorrorSoundS2CPacket;
import com.example.quietprotocol.network.HorrorVisualS2CPacket;
import com.example.quietprotocol.network.NetworkHandler;
import com.example.quietprotocol.question.QuestionStage;
import com.example.quietprotocol.sound.QuietProtocolSoundEvents;
import com.example.quietprotocol.trigger.PlayerContextTracker;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public final class HorrorEventActions {
    /**
     * Keys for the chat line that may follow containmentShift. selectFreshKey picks among them and
     * prefers one that is not in the player's recent message list.
     */
    private static final List<String> CONTAINMENT_MESSAGE_KEYS = List.of(
            "quiet_protocol.message.containment_boundary_adjusted",
            "quiet_protocol.message.corridor_seal_in_progress"
    );

    /**
     * Plays the same role for observationBlackout, picked through the same freshness filter.
     */
    private static final List<String> OBSERVATION_BLACKOUT_MESSAGE_KEYS = List.of(
            "quiet_protocol.message.observation_blackout_initiated",
            "quiet_protocol.message.visibility_reduction_authorized"
    );

    private HorrorEventActions() {
    }

    /**
     * HorrorSoundPool chooses a cue from the stage and all three Context flags. A null cue means
     * nothing suits the situation, and the action reports false. Position, volume and pitch are
     * then rolled from the same random source, each taking the chosen cue as input.
     */
    public static boolean ambientSound(ServerPlayer player,
                                       QuestionSavedData.ProtocolPlayerState state,
                                       long now,
                                       RandomSource random) {
        if (!QuietProtocolConfig.horrorSoundsEnabled()) {
            return false;
        }

        final QuestionStage stage = state.stage();
        final Context ctx = Context.capture(player, state, now);
        final HorrorSoundPool.SoundCue cue = HorrorSoundPool.choose(stage, ctx.lowLight(), ctx.still(), ctx.cave(), random);
        if (cue == null) {
            return false;
        }

        final Vec3 pos = HorrorSoundPool.choosePosition(player, cue, random);
        final float volume = HorrorSoundPool.rollVolume(cue, random);
        final float pitch = HorrorSoundPool.rollPitch(cue, random);
        playClientSound(player, cue.id(), pos, SoundSource.AMBIENT, volume, pitch);
        return true;
    }

    /**
     * Gathers candidate blocks around the player and around their recent placement, then tries to
     * break a random number of them. A position counts only when m_7740_ returns true for it.
     */
    public static boolean blockDisturbance(ServerPlayer player,
                                           QuestionSavedData.ProtocolPlayerState state,
                                           long now,
                                           RandomSource random) {
        if (!QuietProtocolConfig.blockDisturbanceEnabled()) {
            return false;
        }

        final ServerLevel level = player.m_284548_();
        final BlockPos origin = player.m_20183_();
        // A LinkedHashSet merges the two scans without duplicates where the boxes overlap. It also
        // keeps a stable order for the index-based picks below.
        final LinkedHashSet<BlockPos> candidateSet = new LinkedHashSet<>();

        // Blocks the player placed recently are favoured as targets.
        final BlockPos recentPlacement = PlayerContextTracker.recentPlacementPos(player, 24000L, 12.0D);
        // When a placement is found, its 7 by 5 by 7 box (radius 3 across, 2 up and down) joins
        // the pool even where it lies beyond the player's own scan. The picks below are uniform
        // over the merged list.
        if (recentPlacement != null) {
            collectDisturbanceCandidates(level, recentPlacement, origin, 3, 2, candidateSet);
        }

        // The player's own box is 11 by 5 by 11, so up to 605 positions are tested here.
        collectDisturbanceCandidates(level, origin, origin, 5, 2, candidateSet);

        final List<BlockPos> candidates = new ArrayList<>(candidateSet);
        if (candidates.isEmpty()) {
            return false;
        }

        // Clamping to at least 1 keeps the draw bound positive when the config value is zero or
        // negative. breaks then starts from 1 and grows with the draw.
        final int maxBlocks = Math.max(1, QuietProtocolConfig.blockDisturbanceMaxBlocks());
        final int breaks = 1 + random.m_188503_(maxBlocks);
        int broken = 0;
        BlockPos firstBroken = null;

        // Each pick removes its position, so no block is tried twice. A failed break uses up a
        // candidate but not the quota, and the loop stops when the quota is met or the list runs
        // dry.
        while (!candidates.isEmpty() && broken < breaks) {
            final BlockPos pos = candidates.remove(random.m_188503_(candidates.size()));
            final boolean didBreak = level.m_7740_(pos, false, player, 512);
            if (didBreak) {
                broken++;
                if (firstBroken == null) {
                    firstBroken = pos;
                }
            }
        }

        // Zero breaks means every tried position refused, so no sound or flicker follows.
        if (broken <= 0) {
            return false;
        }

        if (firstBroken != null) {
            // The sound plays once per action at the first broken position, however many blocks
            // broke.
            playClientSound(player,
                    BuiltInRegistries.f_256894_.m_7981_(SoundEvents.f_144212_),
                    Vec3.m_82512_(firstBroken),
                    SoundSource.AMBIENT,
                    0.18F,
                    Mth.m_14179_(random.m_188501_(), 0.56F, 0.74F));
        }

        // When visual anomalies are on, a draw below 0.50 adds a short STATIC_FLICKER whose length
        // starts from 10.
        if (QuietProtocolConfig.visualAnomaliesEnabled() && random.m_188501_() < 0.50F) {
            sendVisual(player,
                    HorrorVisualEffectType.STATIC_FLICKER,
                    10 + random.m_188503_(8),
                    0.28F,
                    random.m_188502_());
        }
        return true;
    }

    public static boolean protocolMessage(ServerPlayer player,
                                          QuestionSavedData.ProtocolPlayerState state,
                                          long now,
                                          RandomSource random) {
        if (!QuietProtocolConfig.protocolMessagesEnabled()) {
            return false;
        }
        final Context ctx = Context.capture(player, state, now);
        // Delegates to ProtocolMessagePool with the stage and only two of the Context flags. The
        // cave flag is not passed, and the pool's result becomes the return value.
        return ProtocolMessagePool.sendRandom(player, state, now, state.stage(), ctx.lowLight(), ctx.still());
    }

    public static boolean visualDistortion(ServerPlayer player,
                                           QuestionSavedData.ProtocolPlayerState state,
                                           long now,
                                           RandomSource random) {
        if (!QuietProtocolConfig.visualAnomaliesEnabled()) {
            return false;
        }

        // The switch expression names every QuestionStage constant without a default, so adding a
        // stage stops this from compiling until a duration is given. UNEASY maps to 0, which makes
        // the action return false before anything is sent.
        final int duration = switch (state.stage()) {
            case UNEASY -> 0;
            case UNCANNY -> 38;
            case DISTURBING -> 52;
            case BREAKDOWN -> 64;
            case RELEASE -> 72;
        };
        if (duration <= 0) {
            return false;
        }

        final float intensity = switch (state.stage()) {
            case UNEASY -> 0.0F;
            case UNCANNY -> 0.32F;
            case DISTURBING -> 0.42F;
            case BREAKDOWN -> 0.52F;
            case RELEASE -> 0.62F;
        };

        // DIM_PULSE always goes out here. From DISTURBING upward (by horrorLevel), a draw below
        // 0.40 adds STATIC_FLICKER at 85% intensity; for example, 0.52 at BREAKDOWN gives about
        // 0.44.
        sendVisual(player, HorrorVisualEffectType.DIM_PULSE, duration, intensity, random.m_188502_());
        if (state.stage().horrorLevel() >= QuestionStage.DISTURBING.horrorLevel() && random.m_188501_() < 0.40F) {
            sendVisual(player, HorrorVisualEffectType.STATIC_FLICKER, 18 + random.m_188503_(20), intensity * 0.85F, random.m_188502_());
        }
        return true;
    }

    public static boolean peripheralSilhouette(ServerPlayer player,
                                               QuestionSavedData.ProtocolPlayerState state,
                                               long now,
                                               RandomSource random) {
        if (!QuietProtocolConfig.visualAnomaliesEnabled()) {
            return false;
        }

        final Context ctx = Context.capture(player, state, now);
        // Outside low light, a draw below 0.55 cancels the action, so bright surroundings let it
        // through only on the remaining draws. Low light skips this roll entirely.
        if (!ctx.lowLight() && random.m_188501_() < 0.55F) {
            return false;
        }

        // UNEASY and UNCANNY give 0 and end the action, so silhouettes only appear from DISTURBING
        // onward.
        final float intensity = switch (state.stage()) {
            case UNEASY -> 0.0F;
            case UNCANNY -> 0.0F;
            case DISTURBING -> 0.40F;
            case BREAKDOWN -> 0.58F;
            case RELEASE -> 0.70F;
        };
        if (intensity <= 0.0F) {
            return false;
        }

        sendVisual(player,
                HorrorVisualEffectType.PERIPHERAL_SILHOUETTE,
                10 + random.m_188503_(10),
                intensity,
                random.m_188502_());
        return true;
    }

    public static boolean darknessBlip(ServerPlayer player,
                                       QuestionSavedData.ProtocolPlayerState state,
                                       long now,
                                       RandomSource random) {
        if (!QuietProtocolConfig.darknessBlipEnabled()) {
            return false;
        }

        final int base = QuietProtocolConfig.darknessBlipDurationTicks();
        // Scales the configured base by stage and rounds the result. With a base of 30, DISTURBING
        // gives 30, BREAKDOWN 36 and RELEASE Math.round(43.5) = 44. A base of 0 or less yields 0
        // or less everywhere, and the action then returns false.
        final int duration = switch (state.stage()) {
            case UNEASY -> 0;
            case UNCANNY -> 0;
            case DISTURBING -> base;
            case BREAKDOWN -> Math.round(base * 1.20F);
            case RELEASE -> Math.round(base * 1.45F);
        };
        if (duration <= 0) {
            return false;
        }

        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, duration, 0, false, false, true));
        if (QuietProtocolConfig.visualAnomaliesEnabled() && random.m_188501_() < 0.60F) {
            // The pulse lasts half the effect but never under 18 ticks: a 30 tick effect gives 15,
            // which is raised to 18.
            sendVisual(player, HorrorVisualEffectType.DIM_PULSE, Math.max(18, duration / 2), 0.62F, random.m_188502_());
        }

        if (QuietProtocolConfig.horrorSoundsEnabled() && random.m_188501_() < 0.40F) {
            // The sound is placed at the player's eye height rather than at the feet.
            playClientSound(player,
                    BuiltInRegistries.f_256894_.m_7981_(SoundEvents.f_12374_),
                    new Vec3(player.m_20185_(), player.m_20188_(), player.m_20189_()),
                    SoundSource.AMBIENT,
                    0.12F,
                    Mth.m_14179_(random.m_188501_(), 0.38F, 0.52F));
        }
        return true;
    }

    public static boolean jumpscare(ServerPlayer player,
                                    QuestionSavedData.ProtocolPlayerState state,
                                    long now,
                                    RandomSource random) {
        if (!QuietProtocolConfig.jumpscaresEnabled()) {
            return false;
        }
        // Stage gating compares against the configured minimum horrorLevel rather than a fixed
        // stage, so the config decides where jumpscares begin.
        if (state.stage().horrorLevel() < QuietProtocolConfig.jumpscareMinimumStageLevel()) {
            return false;
        }

        // JUMPSCARE_FACE and FLASH are sent whenever the action gets this far, even with visual
        // anomalies switched off. Only the extra flicker checks that switch.
        sendVisual(player, HorrorVisualEffectType.JUMPSCARE_FACE, 24, 1.0F, random.m_188502_());
        sendVisual(player, HorrorVisualEffectType.FLASH, 8, 0.98F, random.m_188502_());
        if (QuietProtocolConfig.visualAnomaliesEnabled()) {
            sendVisual(player, HorrorVisualEffectType.STATIC_FLICKER, 18 + random.m_188503_(10), 0.64F, random.m_188502_());
        }
        // The darkness here lasts at least 36 ticks: a configured base of 20 gives max(36, 30) =
        // 36, and a base of 40 gives 50. It depends on the darkness switch, not on the stage.
        if (QuietProtocolConfig.darknessBlipEnabled()) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_,
                    Math.max(36, QuietProtocolConfig.darknessBlipDurationTicks() + 10),
                    0,
                    false,
                    false,
                    true));
        }

        // The scream is not gated by horrorSoundsEnabled. It is sent on SoundSource.MASTER, while
        // every other cue in this class uses AMBIENT.
        playClientSound(player,
                QuietProtocolSoundEvents.JUMPSCARE_SCREAM_ID,
                new Vec3(player.m_20185_(), player.m_20188_(), player.m_20189_()),
                SoundSource.MASTER,
                0.92F,
                Mth.m_14179_(random.m_188501_(), 0.94F, 1.04F));
        return true;
    }

    public static boolean manifestSign(ServerPlayer player,
                                       QuestionSavedData.ProtocolPlayerState state,
                                       long now,
                                       RandomSource random) {
        if (!QuietProtocolConfig.manifestSignsEnabled()) {
            return false;
        }

        final Context ctx = Context.capture(player, state, now);
        // ProtocolSignManager decides the placement from the stage, the Context flags and the
        // configured duration. A null position means no sign was placed, so no sound or pulse
        // follows.
        final BlockPos signPos = ProtocolSignManager.spawn(player,
                state.stage(),
                ctx.lowLight(),
                ctx.still(),
                QuietProtocolConfig.manifestSignDurationTicks(),
                random);
        if (signPos == null) {
            return false;
        }

        // The follow-up sound is positioned at the sign, not at the player.
        final Vec3 soundPos = Vec3.m_82512_(signPos);
        playClientSound(player,
                BuiltInRegistries.f_256894_.m_7981_(SoundEvents.f_11744_),
                soundPos,
                SoundSource.AMBIENT,
                0.14F,
                Mth.m_14179_(random.m_188501_(), 0.48F, 0.66F));

        if (QuietProtocolConfig.visualAnomaliesEnabled() && random.m_188501_() < 0.55F) {
            sendVisual(player, HorrorVisualEffectType.DIM_PULSE, 18 + random.m_188503_(10), 0.34F, random.m_188502_());
        }
        return true;
    }

    public static boolean containmentShift(ServerPlayer player,
                                           QuestionSavedData.ProtocolPlayerState state,
                                           long now,
                                           RandomSource random) {
        if (!QuietProtocolConfig.containmentShiftsEnabled()) {
            return false;
        }

        final ServerLevel level = player.m_284548_();
        final List<BlockPos> candidates = new ArrayList<>();
        final BlockPos origin = player.m_20183_();

        // Scans an 11 by 6 by 11 box (dy runs from -2 to 3, one level more above than below),
        // which is 726 positions, keeping those that isContainmentCandidate accepts.
        for (int dx = -5; dx <= 5; dx++) {
            for (int dy = -2; dy <= 3; dy++) {
                for (int dz = -5; dz <= 5; dz++) {
                    final BlockPos pos = origin.m_7918_(dx, dy, dz);
                    if (isContainmentCandidate(level, pos, origin)) {
                        candidates.add(pos.m_7949_());
                    }
                }
            }
        }

        if (candidates.isEmpty()) {
            return false;
        }

        // As in blockDisturbance, the target count is 1 plus a draw bounded by the clamped config
        // maximum.
        final int maxTargets = Math.max(1, QuietProtocolConfig.containmentShiftMaxTargets());
        final int closures = 1 + random.m_188503_(maxTargets);
        int closed = 0;
        BlockPos firstClosed = null;

        // A door's two halves can both be listed. Once closeDoor shuts the pair, the other half is
        // re-read as already closed, fails the check in closeContainmentBlock and does not count
        // toward closed.
        while (!candidates.isEmpty() && closed < closures) {
            final BlockPos pos = candidates.remove(random.m_188503_(candidates.size()));
            if (closeContainmentBlock(level, pos, random)) {
                closed++;
                if (firstClosed == null) {
                    firstClosed = pos;
                }
            }
        }

        if (closed <= 0) {
            return false;
        }

        // firstClosed is set whenever closed is positive, so the config switch and the 0.45 draw
        // decide the pulse.
        if (firstClosed != null && QuietProtocolConfig.visualAnomaliesEnabled() && random.m_188501_() < 0.45F) {
            sendVisual(player, HorrorVisualEffectType.DIM_PULSE, 16 + random.m_188503_(10), 0.24F, random.m_188502_());
        }
        // A story line follows when the draw is below 0.65. Its key is recorded on the state, so
        // the next shift prefers the other key.
        if (QuietProtocolConfig.protocolMessagesEnabled() && random.m_188501_() < 0.65F) {
            sendStoryMessage(player, state, now, CONTAINMENT_MESSAGE_KEYS, random);
        }
        return true;
    }

    public static boolean observationBlackout(ServerPlayer player,
                                              QuestionSavedData.ProtocolPlayerState state,
                                              long now,
                                              RandomSource random) {
        if (!QuietProtocolConfig.observationBlackoutsEnabled()) {
            return false;
        }

        final ServerLevel level = player.m_284548_();
        final List<BlockPos> candidates = new ArrayList<>();
        final BlockPos origin = player.m_20183_();

        // Uses the same 726-position box as containmentShift, here looking for light blocks.
        for (int dx = -5; dx <= 5; dx++) {
            for (int dy = -2; dy <= 3; dy++) {
                for (int dz = -5; dz <= 5; dz++) {
                    final BlockPos pos = origin.m_7918_(dx, dy, dz);
                    if (isObservationBlackoutCandidate(level, pos, origin)) {
                        candidates.add(pos.m_7949_());
                    }
                }
            }
        }

        if (candidates.isEmpty()) {
            return false;
        }

        final int maxLights = Math.max(1, QuietProtocolConfig.observationBlackoutMaxLights());
        final int blackoutCount = 1 + random.m_188503_(maxLights);
        int affected = 0;
        BlockPos firstAffected = null;

        // Each successful pick either removes or switches off one light. A refused write consumes
        // the candidate without counting toward blackoutCount.
        while (!candidates.isEmpty() && affected < blackoutCount) {
            final BlockPos pos = candidates.remove(random.m_188503_(candidates.size()));
            if (applyObservationBlackout(level, pos)) {
                affected++;
                if (firstAffected == null) {
                    firstAffected = pos;
                }
            }
        }

        if (affected <= 0) {
            return false;
        }

        final Vec3 soundPos = firstAffected == null ? player.m_20182_() : Vec3.m_82512_(firstAffected);
        // The sound comes from the first light that changed.
        playClientSound(player,
                BuiltInRegistries.f_256894_.m_7981_(SoundEvents.f_12374_),
                soundPos,
                SoundSource.AMBIENT,
                0.16F,
                Mth.m_14179_(random.m_188501_(), 0.44F, 0.58F));

        // Unlike most pulses here, this one has no random draw: with visual anomalies on, it
        // always follows a blackout.
        if (QuietProtocolConfig.visualAnomaliesEnabled()) {
            sendVisual(player, HorrorVisualEffectType.DIM_PULSE, 20 + random.m_188503_(8), 0.36F, random.m_188502_());
        }
        // A story line follows when the draw is below 0.70, through the same freshness filter.
        if (QuietProtocolConfig.protocolMessagesEnabled() && random.m_188501_() < 0.70F) {
            sendStoryMessage(player, state, now, OBSERVATION_BLACKOUT_MESSAGE_KEYS, random);
        }
        return true;
    }

    public static boolean rareLightning(ServerPlayer player,
                                        QuestionSavedData.ProtocolPlayerState state,
                                        long now,
                                        RandomSource random) {
        if (!QuietProtocolConfig.rareLightningEnabled()) {
            return false;
        }

        final ServerLevel level = player.m_284548_();
        // Only in the overworld, and only while the player stands under open sky.
        if (level.m_46472_() != Level.f_46428_ || !level.m_45527_(player.m_20183_().m_7494_())) {
            return false;
        }

        // If every attempt fails, the action ends before any entity is created.
        final BlockPos strikePos = findRareLightningStrikePosition(level, player, random);
        if (strikePos == null) {
            return false;
        }

        final LightningBolt lightning = EntityType.f_20465_.m_20615_(level);
        if (lightning == null) {
            return false;
        }
        // All settings, including zero damage, are applied before m_7967_ adds the bolt to the
        // level.
        lightning.m_20219_(Vec3.m_82539_(strikePos));
        lightning.m_20874_(true);
        lightning.setDamage(0.0F);
        level.m_7967_(lightning);

        if (QuietProtocolConfig.visualAnomaliesEnabled()) {
            sendVisual(player, HorrorVisualEffectType.FLASH, 6 + random.m_188503_(4), 0.72F, random.m_188502_());
            // At BREAKDOWN or higher, a draw below 0.45 adds a pulse after the flash.
            if (state.stage().horrorLevel() >= QuestionStage.BREAKDOWN.horrorLevel() && random.m_188501_() < 0.45F) {
                sendVisual(player, HorrorVisualEffectType.DIM_PULSE, 18 + random.m_188503_(8), 0.44F, random.m_188502_());
            }
        }
        return true;
    }

    public static boolean distantWatcher(ServerPlayer player,
                                         QuestionSavedData.ProtocolPlayerState state,
                                         long now,
                                         RandomSource random) {
        if (!QuietProtocolConfig.distantWatchersEnabled()) {
            return false;
        }

        final Context ctx = Context.capture(player, state, now);
        // As in peripheralSilhouette, outside low light a draw below 0.45 cancels the watcher, and
        // low light skips the roll.
        if (!ctx.lowLight() && random.m_188501_() < 0.45F) {
            return false;
        }

        // ProtocolWatcherManager's boolean decides the outcome. A failed spawn ends the action
        // without sound.
        if (!ProtocolWatcherManager.spawn(player, QuietProtocolConfig.distantWatcherDurationTicks(), random)) {
            return false;
        }

        if (QuietProtocolConfig.horrorSoundsEnabled() && random.m_188501_() < 0.70F) {
            // Played behind the player, opposite the look direction.
            playClientSound(player,
                    BuiltInRegistries.f_256894_.m_7981_(SoundEvents.f_11746_),
                    player.m_20182_().m_82549_(player.m_20154_().m_82490_(-3.5D)),
                    SoundSource.AMBIENT,
                    0.12F,
                    Mth.m_14179_(random.m_188501_(), 0.44F, 0.58F));
        }
        return true;
    }

    public static boolean personalAddress(ServerPlayer player,
                                          QuestionSavedData.ProtocolPlayerState state,
                                          long now,
                                          RandomSource random) {
        if (!QuietProtocolConfig.personalAddressEnabled() || !QuietProtocolConfig.protocolMessagesEnabled()) {
            return false;
        }

        // UNEASY yields an empty pool, which ends the action.
        final List<String> pool = personalAddressPool(state.stage());
        if (pool.isEmpty()) {
            return false;
        }

        // The player's m_5446_() value is passed as the single format argument of the translatable
        // message. This fails only when no key could be chosen.
        if (!sendStoryMessage(player, state, now, pool, random, player.m_5446_())) {
            return false;
        }

        if (QuietProtocolConfig.horrorSoundsEnabled() && random.m_188501_() < 0.60F) {
            // The whisper sits 2.5 units back along the reversed look vector, closer than
            // distantWatcher's 3.5.
            playClientSound(player,
                    BuiltInRegistries.f_256894_.m_7981_(SoundEvents.f_144243_),
                    player.m_20182_().m_82549_(player.m_20154_().m_82490_(-2.5D)),
                    SoundSource.AMBIENT,
                    0.12F,
                    Mth.m_14179_(random.m_188501_(), 0.42F, 0.58F));
        }
        if (QuietProtocolConfig.visualAnomaliesEnabled()
                && state.stage().horrorLevel() >= QuestionStage.DISTURBING.horrorLevel()
                && random.m_188501_() < 0.35F) {
            sendVisual(player, HorrorVisualEffectType.STATIC_FLICKER, 10 + random.m_188503_(10), 0.22F, random.m_188502_());
        }
        return true;
    }

    /**
     * Sends only to this player, so every visual stays on that one client. The effect type travels
     * as its id, and the other values pass through unchanged.
     */
    private static void sendVisual(ServerPlayer player, HorrorVisualEffectType type, int durationTicks, float intensity, int seed) {
        NetworkHandler.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new HorrorVisualS2CPacket(type.id(), durationTicks, intensity, seed)
        );
    }

    /**
     * The sound travels as a string id, three coordinates and the source's m_12676_() value, and
     * it is sent to this player alone.
     */
    private static void playClientSound(ServerPlayer player,
                                        ResourceLocation soundId,
                                        Vec3 pos,
                                        SoundSource source,
                                        float volume,
                                        float pitch) {
        NetworkHandler.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new HorrorSoundS2CPacket(soundId.toString(), pos.f_82479_, pos.f_82480_, pos.f_82481_, source.m_12676_(), volume, pitch)
        );
    }

    /**
     * Returns false only when the pool is empty. Otherwise the message goes to the player and the
     * key is recorded with the given time, which feeds the freshness filter in selectFreshKey. The
     * varargs go straight into the translatable component as format arguments.
     */
    private static boolean sendStoryMessage(ServerPlayer player, QuestionSavedData.ProtocolPlayerState state, long now, List<String> pool, RandomSource random, Object... args) {
        final String key = selectFreshKey(state, pool, random);
        if (key == null) {
            return false;
        }
        player.m_213846_(Component.m_237110_(key, args));
        state.recordProtocolMessage(key, now);
        return true;
    }

    /**
     * Tries up to 8 random angles and distances from the player. Each offset keeps the player's Y,
     * is moved to the top of its column via the MOTION_BLOCKING heightmap, and the first top
     * passing m_45527_ is returned. After 8 failures it returns null.
     */
    private static BlockPos findRareLightningStrikePosition(ServerLevel level, ServerPlayer player, RandomSource random) {
        final BlockPos origin = player.m_20183_();
        for (int attempt = 0; attempt < 8; attempt++) {
            final double angle = random.m_188500_() * (Math.PI * 2.0D);
            final int distance = 6 + random.m_188503_(11);
            final int dx = Mth.m_14107_(Math.cos(angle) * distance);
            final int dz = Mth.m_14107_(Math.sin(angle) * distance);
            final BlockPos probe = origin.m_7918_(dx, 0, dz);
            final BlockPos top = level.m_5452_(Heightmap.Types.MOTION_BLOCKING, probe);
            if (level.m_45527_(top)) {
                return top;
            }
        }
        return null;
    }

    // Prefers keys not among the recently shown messages; falls back to the whole pool.
    private static String selectFreshKey(QuestionSavedData.ProtocolPlayerState state, List<String> pool, RandomSource random) {
        if (pool.isEmpty()) {
            return null;
        }
        final List<String> candidates = new ArrayList<>();
        for (String key : pool) {
            // For example, with the two containment keys: if the first is in
            // recentProtocolMessages, only the second can be picked. If both are, the filter
            // empties and the full pool is used, so a non-empty pool always yields a key.
            if (!state.recentProtocolMessages().contains(key)) {
                candidates.add(key);
            }
        }
        final List<String> source = candidates.isEmpty() ? pool : candidates;
        return source.get(random.m_188503_(source.size()));
    }

    private static List<String> personalAddressPool(QuestionStage stage) {
        // Each stage after UNCANNY pairs the previous stage's four keys with four of its own, so
        // adjacent stages share lines, and UNEASY has none. The switch covers every stage without
        // a default.
        return switch (stage) {
            case UNEASY -> List.of();
            case UNCANNY -> List.of(
                    "quiet_protocol.message.personal_uncanny_1",
                    "quiet_protocol.message.personal_uncanny_2",
                    "quiet_protocol.message.personal_uncanny_3",
                    "quiet_protocol.message.personal_uncanny_4"
            );
            case DISTURBING -> List.of(
                    "quiet_protocol.message.personal_uncanny_1",
                    "quiet_protocol.message.personal_uncanny_2",
                    "quiet_protocol.message.personal_uncanny_3",
                    "quiet_protocol.message.personal_uncanny_4",
                    "quiet_protocol.message.personal_disturbing_1",
                    "quiet_protocol.message.personal_disturbing_2",
                    "quiet_protocol.message.personal_disturbing_3",
                    "quiet_protocol.message.personal_disturbing_4"
            );
            case BREAKDOWN -> List.of(
                    "quiet_protocol.message.personal_disturbing_1",
                    "quiet_protocol.message.personal_disturbing_2",
                    "quiet_protocol.message.personal_disturbing_3",
                    "quiet_protocol.message.personal_disturbing_4",
                    "quiet_protocol.message.personal_breakdown_1",
                    "quiet_protocol.message.personal_breakdown_2",
                    "quiet_protocol.message.personal_breakdown_3",
                    "quiet_protocol.message.personal_breakdown_4"
            );
            case RELEASE -> List.of(
                    "quiet_protocol.message.personal_breakdown_1",
                    "quiet_protocol.message.personal_breakdown_2",
                    "quiet_protocol.message.personal_breakdown_3",
                    "quiet_protocol.message.personal_breakdown_4",
                    "quiet_protocol.message.personal_release_1",
                    "quiet_protocol.message.personal_release_2",
                    "quiet_protocol.message.personal_release_3",
                    "quiet_protocol.message.personal_release_4"
            );
        };
    }

    private static boolean isContainmentCandidate(ServerLevel level, BlockPos pos, BlockPos playerPos) {
        // Rejects positions failing m_46749_ or caught by the 1.25 check against the player's
        // position. It then keeps only non-air doors, trapdoors and fence gates whose f_61446_
        // property is present and true.
        if (!level.m_46749_(pos) || pos.m_123314_(playerPos, 1.25D)) {
            return false;
        }

        final BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || !state.m_61138_(BlockStateProperties.f_61446_) || !state.m_61143_(BlockStateProperties.f_61446_)) {
            return false;
        }

        return state.m_60734_() instanceof DoorBlock
                || state.m_60734_() instanceof TrapDoorBlock
                || state.m_60734_() instanceof FenceGateBlock;
    }

    private static boolean closeContainmentBlock(ServerLevel level, BlockPos pos, RandomSource random) {
        // State is read again instead of trusting the scan, because a door closed earlier in the
        // same loop may have changed this position. Doors go to closeDoor; trapdoors and gates
        // flip the single property with update flags 3.
        final BlockState state = level.m_8055_(pos);
        if (!state.m_61138_(BlockStateProperties.f_61446_) || !state.m_61143_(BlockStateProperties.f_61446_)) {
            return false;
        }

        final Block block = state.m_60734_();
        if (block instanceof DoorBlock) {
            return closeDoor(level, pos, state, random);
        }

        final BlockState closed = state.m_61124_(BlockStateProperties.f_61446_, false);
        if (closed.equals(state)) {
            return false;
        }

        level.m_7731_(pos, closed, 3);
        level.m_5594_(null, pos, containmentCloseSound(state), SoundSource.BLOCKS, 0.85F, Mth.m_14179_(random.m_188501_(), 0.84F, 0.96F));
        return true;
    }

    // Closes both halves of a door, starting from the lower one.
    private static boolean closeDoor(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        // An upper half is mapped to the position below, so both halves are always handled from
        // the lower one. The lower half must still be an open door, otherwise nothing changes and
        // false is returned.
        final BlockPos lowerPos = state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER ? pos : pos.m_7495_();
        final BlockPos upperPos = lowerPos.m_7494_();
        final BlockState lowerState = level.m_8055_(lowerPos);
        if (!(lowerState.m_60734_() instanceof DoorBlock) || !lowerState.m_61138_(BlockStateProperties.f_61446_) || !lowerState.m_61143_(BlockStateProperties.f_61446_)) {
            return false;
        }

        level.m_7731_(lowerPos, lowerState.m_61124_(BlockStateProperties.f_61446_, false), 3);
        final BlockState upperState = level.m_8055_(upperPos);
        // The upper half is closed only if it is still a door carrying the property. A mismatched
        // upper does not undo the lower change, and the call still reports success.
        if (upperState.m_60734_() instanceof DoorBlock && upperState.m_61138_(BlockStateProperties.f_61446_)) {
            level.m_7731_(upperPos, upperState.m_61124_(BlockStateProperties.f_61446_, false), 3);
        }
        level.m_5594_(null, lowerPos, containmentCloseSound(lowerState), SoundSource.BLOCKS, 0.90F, Mth.m_14179_(random.m_188501_(), 0.84F, 0.98F));
        return true;
    }

    /**
     * Fence gates have one close sound; trapdoors and doors each pick between two by block tag.
     * Callers pass the pre-close state, which works because only the block and its tags are read.
     */
    private static SoundEvent containmentCloseSound(BlockState state) {
        if (state.m_60734_() instanceof FenceGateBlock) {
            return SoundEvents.f_11872_;
        }
        if (state.m_60734_() instanceof TrapDoorBlock) {
            return state.m_204336_(BlockTags.f_13102_) ? SoundEvents.f_12628_ : SoundEvents.f_12011_;
        }
        return state.m_204336_(BlockTags.f_13095_) ? SoundEvents.f_12626_ : SoundEvents.f_12055_;
    }

    private static boolean isObservationBlackoutCandidate(ServerLevel level, BlockPos pos, BlockPos playerPos) {
        // Uses the same position rules as the containment check. After that, any non-air block
        // that is either a removable light or a lit extinguishable light qualifies.
        if (!level.m_46749_(pos) || pos.m_123314_(playerPos, 1.25D)) {
            return false;
        }

        final BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }

        return isRemovableLight(state) || isExtinguishableLight(state);
    }

    private static boolean applyObservationBlackout(ServerLevel level, BlockPos pos) {
        // Removal is checked first, so a block meeting both tests is replaced with the default
        // state of Blocks.f_50016_ rather than toggled. The m_7731_ result is returned, so a
        // refused write is not counted by observationBlackout.
        final BlockState state = level.m_8055_(pos);
        if (isRemovableLight(state)) {
            return level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }

        if (isExtinguishableLight(state)) {
            return level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61443_, false), 3);
        }

        return false;
    }

    private static boolean isExtinguishableLight(BlockState state) {
        // Only blocks that carry f_61443_ and have it set to true count. applyObservationBlackout
        // writes that property back as false.
        return state.m_61138_(BlockStateProperties.f_61443_) && state.m_61143_(BlockStateProperties.f_61443_);
    }

    private static boolean isRemovableLight(BlockState state) {
        // Checks a fixed list of eight blocks. isDisturbanceCandidate repeats the same list, so
        // these lights can also be broken by blockDisturbance.
        return state.m_60713_(Blocks.f_50081_)
                || state.m_60713_(Blocks.f_50082_)
                || state.m_60713_(Blocks.f_50139_)
                || state.m_60713_(Blocks.f_50140_)
                || state.m_60713_(Blocks.f_50174_)
                || state.m_60713_(Blocks.f_50123_)
                || state.m_60713_(Blocks.f_50681_)
                || state.m_60713_(Blocks.f_50682_);
    }

    private static void collectDisturbanceCandidates(ServerLevel level,
                                                     BlockPos center,
                                                     BlockPos playerPos,
                                                     int horizontalRadius,
                                                     int verticalRadius,
                                                     Set<BlockPos> out) {
        // Walks a (2h+1) by (2v+1) by (2h+1) box around center, but measures the exclusion from
        // playerPos. A box centred on a placement therefore still skips blocks right next to the
        // player. Results go into out, whose set semantics drop repeats.
        for (int dx = -horizontalRadius; dx <= horizontalRadius; dx++) {
            for (int dy = -verticalRadius; dy <= verticalRadius; dy++) {
                for (int dz = -horizontalRadius; dz <= horizontalRadius; dz++) {
                    final BlockPos pos = center.m_7918_(dx, dy, dz);
                    if (isDisturbanceCandidate(level, pos, playerPos)) {
                        out.add(pos.m_7949_());
                    }
                }
            }
        }
    }

    private static boolean isDisturbanceCandidate(ServerLevel level, BlockPos pos, BlockPos playerPos) {
        // The 1.75 check here is wider than the 1.25 used for containment and blackout targets.
        if (!level.m_46749_(pos) || pos.m_123314_(playerPos, 1.75D)) {
            return false;
        }

        final BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || state.m_155947_()) {
            return false;
        }

        // These four blocks are excluded before any positive test, so no tag or list below can
        // readmit them.
        if (state.m_60713_(Blocks.f_50752_)
                || state.m_60713_(Blocks.f_50080_)
                || state.m_60713_(Blocks.f_50723_)
                || state.m_60713_(Blocks.f_50258_)) {
            return false;
        }

        // Blocks in any of the three tags pass with no hardness or exposure test.
        if (state.m_204336_(BlockTags.f_13035_) || state.m_204336_(BlockTags.f_13041_) || state.m_204336_(BlockTags.f_13073_)) {
            return true;
        }

        if (state.m_60713_(Blocks.f_50081_)
                || state.m_60713_(Blocks.f_50082_)
                || state.m_60713_(Blocks.f_50139_)
                || state.m_60713_(Blocks.f_50140_)
                || state.m_60713_(Blocks.f_50174_)
                || state.m_60713_(Blocks.f_50123_)
                || state.m_60713_(Blocks.f_50681_)
                || state.m_60713_(Blocks.f_50682_)) {
            return true;
        }

        // Nine more named blocks pass outright, also skipping the hardness and exposure test.
        if (state.m_60713_(Blocks.f_50058_)
                || state.m_60713_(Blocks.f_50185_)
                || state.m_60713_(Blocks.f_50191_)
                || state.m_60713_(Blocks.f_50359_)
                || state.m_60713_(Blocks.f_50034_)
                || state.m_60713_(Blocks.f_50035_)
                || state.m_60713_(Blocks.f_50360_)
                || state.m_60713_(Blocks.f_50036_)
                || state.m_60713_(Blocks.f_50033_)) {
            return true;
        }

        // Anything else must be soft, breakable and touching air.
        final float hardness = state.m_60800_(level, pos);
        // Negative hardness is rejected, and 2.4 is an inclusive upper limit. Exposure is only
        // checked once the hardness test passes.
        return hardness >= 0.0F && hardness <= 2.4F && isExposedToAir(level, pos);
    }

    private static boolean isExposedToAir(ServerLevel level, BlockPos pos) {
        // Checks the six face neighbours and returns at the first air block. A fully enclosed
        // block returns false.
        for (BlockPos neighbour : new BlockPos[]{
                pos.m_7494_(),
                pos.m_7495_(),
                pos.m_122012_(),
                pos.m_122019_(),
                pos.m_122029_(),
                pos.m_122024_()
        }) {
            if (level.m_8055_(neighbour).m_60795_()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Snapshot of the surroundings used by ambientSound, protocolMessage, peripheralSilhouette,
     * manifestSign and distantWatcher. Each of those rebuilds it on every call.
     */
    public record Context(boolean lowLight,
                          boolean still,
                          boolean cave) {
        public static Context capture(ServerPlayer player,
                                      QuestionSavedData.ProtocolPlayerState state,
                                      long now) {
            // Light is sampled at the eye block, not the feet, and a value of 7 or less there sets
            // lowLight.
            final BlockPos eye = BlockPos.m_274561_(player.m_20185_(), player.m_20188_(), player.m_20189_());
            final int light = player.m_284548_().m_46803_(eye);
            final boolean low = light <= 7;

            // Still means no recorded movement for at least 160 ticks.
            final long lastMoved = state.lastMovedGameTime();
            // Long.MIN_VALUE is treated as not still, and testing it first also avoids now minus
            // MIN_VALUE, which overflows for any non-negative now. For example, now 1000 and a
            // last move at 800 give 200, which meets the 160 threshold.
            final boolean still = lastMoved != Long.MIN_VALUE && (now - lastMoved) >= 160L;

            final BlockPos pos = player.m_20183_();
            // Cave is set when the feet position fails the m_45527_ check, or when the block Y is
            // at or below the configured depth threshold. Either condition alone is enough.
            final boolean cave = !player.m_284548_().m_45527_(pos)
                    || pos.m_123342_() <= QuietProtocolConfig.caveDepthThreshold();
            return new Context(low, still, cave);
        }
    }
}
