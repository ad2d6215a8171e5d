/*
 * Picks an ambient sound cue for a player's stage and situation, then works out where, how loud
 * and at what pitch it plays. Stage pools are cumulative: each stage draws from its own list plus
 * every earlier stage's list. choose returns a cue, and choosePosition, rollVolume and rollPitch
 * each take that cue and a random source to produce the playback values. No state is kept beyond
 * the fixed cue lists, and choose returns null only when the stage pool is empty.
 */
package com.example.quietprotocol.horror;

import com.example.quietprotocol.question.QuestionStage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public final class HorrorSoundPool {
    /**
     * Direction rule for placing a cue: AROUND is any horizontal direction, BEHIND is opposite the
     * player's flattened look direction, and PERIMETER is to one side and tilted slightly back;
     * choose also uses these values when rerolling.
     */
    public enum Positioning {
        AROUND,
        BEHIND,
        PERIMETER
    }

    /**
     * Volume and pitch are interpolated between their min and max, distance is a whole number of
     * blocks from distanceMin to distanceMax inclusive, and cavePreferred marks cues that choose
     * favors when the player is in a cave.
     */
    public record SoundCue(
            SoundEvent sound,
            float volumeMin,
            float volumeMax,
            float pitchMin,
            float pitchMax,
            int distanceMin,
            int distanceMax,
            Positioning positioning,
            boolean cavePreferred
    ) {
        /**
         * Returns the key under which the sound is found in a built-in registry.
         */
        public ResourceLocation id() {
            return BuiltInRegistries.f_256894_.m_7981_(sound);
        }
    }

    /**
     * Base list; every stage pool includes these cues first.
     */
    private static final List<SoundCue> UNEASY = List.of(
            new SoundCue(SoundEvents.f_11689_.m_203334_(), 0.18f, 0.28f, 0.55f, 0.75f, 10, 22, Positioning.AROUND, true),
            new SoundCue(SoundEvents.f_12219_.m_203334_(), 0.1f, 0.16f, 0.58f, 0.76f, 10, 24, Positioning.PERIMETER, false),
            new SoundCue(SoundEvents.f_11744_, 0.1f, 0.14f, 0.65f, 0.85f, 8, 18, Positioning.PERIMETER, false),
            new SoundCue(SoundEvents.f_11734_, 0.08f, 0.12f, 0.72f, 0.92f, 8, 18, Positioning.AROUND, true)
    );

    private static final List<SoundCue> UNCANNY = List.of(
            new SoundCue(SoundEvents.f_12055_, 0.12f, 0.18f, 0.55f, 0.72f, 10, 26, Positioning.PERIMETER, false),
            new SoundCue(SoundEvents.f_12011_, 0.1f, 0.16f, 0.52f, 0.7f, 8, 22, Positioning.PERIMETER, false),
            new SoundCue(SoundEvents.f_11746_, 0.1f, 0.14f, 0.6f, 0.82f, 8, 20, Positioning.AROUND, false),
            new SoundCue(SoundEvents.f_12374_, 0.1f, 0.16f, 0.45f, 0.62f, 6, 18, Positioning.AROUND, false),
            new SoundCue(SoundEvents.f_144243_, 0.08f, 0.11f, 0.46f, 0.62f, 8, 20, Positioning.PERIMETER, true)
    );

    private static final List<SoundCue> DISTURBING = List.of(
            new SoundCue(SoundEvents.f_12088_, 0.08f, 0.12f, 0.42f, 0.62f, 6, 16, Positioning.BEHIND, false),
            new SoundCue(SoundEvents.f_12067_, 0.1f, 0.14f, 0.48f, 0.66f, 6, 16, Positioning.BEHIND, false),
            new SoundCue(SoundEvents.f_12066_, 0.1f, 0.14f, 0.48f, 0.66f, 6, 16, Positioning.BEHIND, false),
            new SoundCue(SoundEvents.f_11745_, 0.1f, 0.16f, 0.55f, 0.74f, 8, 20, Positioning.PERIMETER, false),
            new SoundCue(SoundEvents.f_11837_, 0.08f, 0.13f, 0.56f, 0.72f, 5, 12, Positioning.BEHIND, true),
            new SoundCue(SoundEvents.f_144212_, 0.09f, 0.14f, 0.52f, 0.7f, 8, 18, Positioning.PERIMETER, true)
    );

    /**
     * These cues have the shortest distances (3 to 10 blocks) and the lowest pitch ranges of any
     * list, so they play closer and deeper.
     */
    private static final List<SoundCue> BREAKDOWN = List.of(
            new SoundCue(SoundEvents.f_12215_.m_203334_(), 0.08f, 0.1f, 0.28f, 0.38f, 3, 8, Positioning.BEHIND, false),
            new SoundCue(SoundEvents.f_12217_.m_203334_(), 0.09f, 0.12f, 0.32f, 0.44f, 4, 10, Positioning.PERIMETER, false),
            new SoundCue(SoundEvents.f_11689_.m_203334_(), 0.18f, 0.28f, 0.45f, 0.58f, 12, 26, Positioning.PERIMETER, true),
            new SoundCue(SoundEvents.f_11851_, 0.06f, 0.09f, 0.38f, 0.52f, 10, 22, Positioning.PERIMETER, true),
            new SoundCue(SoundEvents.f_215766_, 0.08f, 0.12f, 0.52f, 0.64f, 10, 20, Positioning.BEHIND, true)
    );

    private static final List<SoundCue> RELEASE = List.of(
            new SoundCue(SoundEvents.f_12272_.m_203334_(), 0.08f, 0.12f, 0.42f, 0.54f, 14, 28, Positioning.PERIMETER, false),
            new SoundCue(SoundEvents.f_11746_, 0.1f, 0.14f, 0.44f, 0.58f, 6, 16, Positioning.BEHIND, false),
            new SoundCue(SoundEvents.f_12055_, 0.12f, 0.20f, 0.42f, 0.56f, 10, 26, Positioning.PERIMETER, false),
            new SoundCue(SoundEvents.f_215774_, 0.08f, 0.12f, 0.40f, 0.54f, 8, 18, Positioning.BEHIND, true)
    );

    private HorrorSoundPool() {
    }

    public static SoundCue choose(QuestionStage stage, boolean lowLight, boolean still, boolean cave, RandomSource random) {
        List<SoundCue> pool = poolFor(stage);
        if (pool.isEmpty()) {
            return null;
        }
        // Starting pick is uniform over the pool; each condition block below replaces it only if
        // one of its limited draws finds a matching cue, otherwise the earlier pick stands.
        SoundCue picked = pool.get(random.m_188503_(pool.size()));
        // Each condition gets a few rerolls toward a fitting cue; later conditions override earlier picks.
        if (cave && random.m_188501_() < 0.75f) {
            for (int i = 0; i < 5; i++) {
                SoundCue candidate = pool.get(random.m_188503_(pool.size()));
                if (candidate.cavePreferred()) {
                    picked = candidate;
                    break;
                }
            }
        }
        // Standing still favors BEHIND or PERIMETER cues, with a 50% gate and up to three draws.
        if (still && random.m_188501_() < 0.50f) {
            for (int i = 0; i < 3; i++) {
                SoundCue candidate = pool.get(random.m_188503_(pool.size()));
                if (candidate.positioning() == Positioning.BEHIND || candidate.positioning() == Positioning.PERIMETER) {
                    picked = candidate;
                    break;
                }
            }
        }
        // Low light has the weakest pull: a 25% gate and only two draws, accepting PERIMETER or
        // cave-preferred cues.
        if (lowLight && random.m_188501_() < 0.25f) {
            for (int i = 0; i < 2; i++) {
                SoundCue candidate = pool.get(random.m_188503_(pool.size()));
                if (candidate.positioning() == Positioning.PERIMETER || candidate.cavePreferred()) {
                    picked = candidate;
                    break;
                }
            }
        }
        return picked;
    }

    public static Vec3 choosePosition(ServerPlayer player, SoundCue cue, RandomSource random) {
        Vec3 origin = player.m_20182_();
        // Distance covers both ends; for 10 to 22 the bound is 13, giving 10 through 22, and the
        // bound is kept at least 1 so a cue with distanceMax not above distanceMin still yields
        // distanceMin.
        int dist = cue.distanceMin() + random.m_188503_(Math.max(1, cue.distanceMax() - cue.distanceMin() + 1));
        Vec3 dir = randomDirectionAround(player, cue.positioning(), random);
        Vec3 offset = dir.m_82490_(dist);
        BlockPos pos = player.m_20183_();
        // Only the horizontal offset is applied; height is the player's y plus up to 1.5, but
        // never below 0.25 above the floor of the player's block, so at y 64.0 it lands between
        // 64.25 and 65.5.
        double y = Math.max(pos.m_123342_() + 0.25, origin.f_82480_ + random.m_188500_() * 1.5);
        return new Vec3(origin.f_82479_ + offset.f_82479_, y, origin.f_82481_ + offset.f_82481_);
    }

    public static float rollVolume(SoundCue cue, RandomSource random) {
        return Mth.m_14179_(random.m_188501_(), cue.volumeMin(), cue.volumeMax());
    }

    public static float rollPitch(SoundCue cue, RandomSource random) {
        return Mth.m_14179_(random.m_188501_(), cue.pitchMin(), cue.pitchMax());
    }

    private static Vec3 randomDirectionAround(ServerPlayer player, Positioning positioning, RandomSource random) {
        // Works in the horizontal plane only, so the result is a unit vector with y always zero.
        Vec3 look = player.m_20154_();
        Vec3 look2d = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        // Looking almost straight up or down leaves a near-zero flattened vector that cannot be
        // normalized, so +X stands in as the facing.
        if (look2d.m_82556_() < 0.001) {
            look2d = new Vec3(1.0, 0.0, 0.0);
        }
        look2d = look2d.m_82541_();
        // Swapping x and z and negating one gives a horizontal vector at right angles to the
        // facing.
        Vec3 right = new Vec3(look2d.f_82481_, 0.0, -look2d.f_82479_).m_82541_();
        return switch (positioning) {
            case BEHIND -> look2d.m_82490_(-1.0);
            case PERIMETER -> {
                // To one side, tilted slightly backwards
                float side = random.m_188499_() ? 1.0f : -1.0f;
                // Adding 0.35 of the backward vector to the unit side vector and renormalizing
                // gives a direction about 19 degrees behind the side axis.
                yield right.m_82490_(side).m_82549_(look2d.m_82490_(-0.35)).m_82541_();
            }
            case AROUND -> {
                double angle = random.m_188500_() * Math.PI * 2.0;
                yield new Vec3(Math.cos(angle), 0.0, Math.sin(angle)).m_82541_();
            }
        };
    }

    /**
     * UNEASY returns the shared list, while every other stage builds a new list on each call;
     * BREAKDOWN, for example, holds 4 + 5 + 6 + 5 = 20 cues.
     */
    private static List<SoundCue> poolFor(QuestionStage stage) {
        return switch (stage) {
            case UNEASY -> UNEASY;
            case UNCANNY -> concat(UNEASY, UNCANNY);
            case DISTURBING -> concat(UNEASY, UNCANNY, DISTURBING);
            case BREAKDOWN -> concat(UNEASY, UNCANNY, DISTURBING, BREAKDOWN);
            case RELEASE -> concat(UNEASY, UNCANNY, DISTURBING, BREAKDOWN, RELEASE);
        };
    }

    /**
     * Keeps list order and keeps duplicate sounds, so a sound listed in two stages with different
     * ranges counts as two separate cues.
     */
    @SafeVarargs
    private static List<SoundCue> concat(List<SoundCue>... lists) {
        ArrayList<SoundCue> out = new ArrayList<>();
        for (List<SoundCue> list : lists) {
            out.addAll(list);
        }
        return out;
    }
}
