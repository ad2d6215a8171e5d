/*
 * Chooses and sends a translatable protocol message key for a player's stage. It skips keys that
 * the player's saved state lists as recent and gives extra weight to keys whose wording fits low
 * light or standing still. Stage pools are cumulative, as each stage adds its list to all earlier
 * ones. sendRandom draws with the player's own random source, sends the key, then records it with
 * the time in the player state, which later calls to choose check.
 */
package com.example.quietprotocol.horror;

import com.example.quietprotocol.data.QuestionSavedData;
import com.example.quietprotocol.question.QuestionStage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

public final class ProtocolMessagePool {
    /**
     * Base messages; every stage pool starts with these keys.
     */
    private static final List<String> UNEASY = List.of(
            "quiet_protocol.message.observation_logged",
            "quiet_protocol.message.you_may_continue",
            "quiet_protocol.message.the_room_is_still_occupied",
            "quiet_protocol.message.light_supervision_active",
            "quiet_protocol.message.entry_noise_logged",
            "quiet_protocol.message.corridor_still_listening"
    );

    private static final List<String> UNCANNY = List.of(
            "quiet_protocol.message.response_accepted",
            "quiet_protocol.message.subject_remains_visible",
            "quiet_protocol.message.please_do_not_leave_the_lit_area",
            "quiet_protocol.message.motion_noted_at_the_perimeter",
            "quiet_protocol.message.corridor_access_retained",
            "quiet_protocol.message.subject_path_reopened",
            "quiet_protocol.message.observation_window_remains_open",
            "quiet_protocol.message.no_second_response_detected"
    );

    private static final List<String> DISTURBING = List.of(
            "quiet_protocol.message.peripheral_movement_acknowledged",
            "quiet_protocol.message.visibility_at_the_edge_remains_unstable",
            "quiet_protocol.message.please_do_not_turn_around_yet",
            "quiet_protocol.message.another_presence_has_not_been_ruled_out",
            "quiet_protocol.message.baseline_no_longer_stable",
            "quiet_protocol.message.patient_marker_shifted",
            "quiet_protocol.message.witness_count_remains_unconfirmed",
            "quiet_protocol.message.your_room_was_checked_twice"
    );

    private static final List<String> BREAKDOWN = List.of(
            "quiet_protocol.message.compliance_trend_recorded",
            "quiet_protocol.message.behavioral_loop_detected",
            "quiet_protocol.message.subject_location_confirmed",
            "quiet_protocol.message.your_shadow_remains_consistent",
            "quiet_protocol.message.do_not_wait_in_darkness",
            "quiet_protocol.message.corridor_retains_your_shape",
            "quiet_protocol.message.duplicate_footsteps_under_review",
            "quiet_protocol.message.patient_record_opened_again"
    );

    private static final List<String> RELEASE = List.of(
            "quiet_protocol.message.release_sequence_continues",
            "quiet_protocol.message.subject_identity_retention_unconfirmed",
            "quiet_protocol.message.please_remain_visible",
            "quiet_protocol.message.do_not_look_for_witnesses",
            "quiet_protocol.message.thank_you_for_remaining_responsive",
            "quiet_protocol.message.release_witness_not_dismissed",
            "quiet_protocol.message.exit_condition_still_pending",
            "quiet_protocol.message.one_presence_must_remain"
    );

    private ProtocolMessagePool() {
    }

    /**
     * Returns false, with nothing sent or recorded, only when choose yields null, which happens
     * only for an empty stage pool.
     */
    public static boolean sendRandom(
            ServerPlayer player,
            QuestionSavedData.ProtocolPlayerState state,
            long now,
            QuestionStage stage,
            boolean lowLight,
            boolean still
    ) {
        String messageKey = choose(state, stage, lowLight, still, player.m_217043_());
        if (messageKey == null) {
            return false;
        }
        player.m_213846_(Component.m_237115_(messageKey));
        // Recording after sending makes the key count as recent on later calls to choose; how long
        // it stays recent is decided by the player state.
        state.recordProtocolMessage(messageKey, now);
        return true;
    }

    public static String choose(
            QuestionSavedData.ProtocolPlayerState state,
            QuestionStage stage,
            boolean lowLight,
            boolean still,
            RandomSource random
    ) {
        List<String> pool = poolFor(stage);
        if (pool.isEmpty()) {
            return null;
        }

        // Skip recently sent keys and weight keys matching the player's situation more heavily
        List<String> weighted = new ArrayList<>();
        for (String key : pool) {
            if (state.recentProtocolMessages().contains(key)) {
                continue;
            }
            // Each key is added 1, 3 or 5 times: the base weight plus 2 for a low-light match and
            // 2 for a still match, with each condition counted once no matter how many of its
            // words match.
            int w = 1;
            if (lowLight && (key.contains("lit_area") || key.contains("visibility") || key.contains("darkness") || key.contains("light") || key.contains("shadow"))) {
                w += 2;
            }
            // Matching is by substring, so "response" also matches the key ending in
            // remaining_responsive; a still player gives that key, "response_accepted" and
            // "subject_location_confirmed" weight 3 each.
            if (still && (key.contains("motion") || key.contains("perimeter") || key.contains("location") || key.contains("footsteps") || key.contains("response") || key.contains("entry_noise"))) {
                w += 2;
            }
            for (int i = 0; i < w; i++) {
                weighted.add(key);
            }
        }

        // When every key in the pool is recent, the whole pool is used with equal weights, so a
        // message is still chosen and repeats become possible.
        if (weighted.isEmpty()) {
            weighted.addAll(pool);
        }
        // A key is chosen with chance equal to its copy count over the weighted list size.
        return weighted.get(random.m_188503_(weighted.size()));
    }

    /**
     * UNEASY returns the shared immutable list, and other stages get a new mutable list, so
     * callers must not modify the result.
     */
    public static List<String> poolFor(QuestionStage stage) {
        return switch (stage) {
            case UNEASY -> UNEASY;
            case UNCANNY -> merge(UNEASY, UNCANNY);
            case DISTURBING -> merge(UNEASY, UNCANNY, DISTURBING);
            case BREAKDOWN -> merge(UNEASY, UNCANNY, DISTURBING, BREAKDOWN);
            case RELEASE -> merge(UNEASY, UNCANNY, DISTURBING, BREAKDOWN, RELEASE);
        };
    }

    /**
     * Keeps stage order and any duplicate keys, so a key appearing in two lists would get twice
     * the weight.
     */
    @SafeVarargs
    private static List<String> merge(List<String>... lists) {
        List<String> out = new ArrayList<>();
        for (List<String> list : lists) {
            out.addAll(list);
        }
        return out;
    }
}
