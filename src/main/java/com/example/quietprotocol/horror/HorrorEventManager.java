/*
 * Decides, on each tick call for a player, whether a horror event fires, and runs it. tick reads
 * the player's saved protocol state and samples movement. It holds off during an open question,
 * the grace window after a prompt or answer, and immediate danger, then fires once the stored
 * next-event time has passed. selectEvent builds a weighted pool from HorrorEventRepository,
 * filtered by stage, config switches and per-event cooldowns, with weights adjusted by light,
 * stillness and recent block placement. Each reschedule in tick is followed by markDirty, while
 * forceEvent and onQuestionAnswered record events outside that schedule.
 */
package com.example.quietprotocol.horror;

import com.example.quietprotocol.config.QuietProtocolConfig;
import com.example.quietprotocol.data.QuestionSavedData;
import com.example.quietprotocol.question.QuestionManager;
import com.example.quietprotocol.question.QuestionStage;
import com.example.quietprotocol.trigger.PlayerContextTracker;
import com.example.quietprotocol.util.DangerAssessment;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class HorrorEventManager {
	private HorrorEventManager() {
	}

	/**
	 * The gates run in order, and only a due time plus a successful executor records the event and
	 * rolls a full interval; a failed pick or a declining executor schedules a shorter retry.
	 */
	public static void tick(ServerPlayer player) {
		// Returns when the player is null or fails either of the two player checks; nothing is
		// sampled or scheduled on such ticks.
		if (player == null || !player.m_6084_()) {
			return;
		}
		if (!QuietProtocolConfig.horrorEventsEnabled()) {
			return;
		}
		if (player.m_5803_()) {
			return;
		}

		QuestionSavedData data = QuestionManager.getData(player);
		QuestionSavedData.ProtocolPlayerState state = data.getOrCreate(player);
		// An open question stops everything, including the motion sample below.
		if (state.activeQuestionId() != null) {
			return;
		}

		long now = player.m_284548_().m_46467_();
		// Sampled before the grace and danger checks, so lastMovedGameTime keeps updating on ticks
		// that fire nothing.
		updateMotionSample(player, state, now);

		// Long.MIN_VALUE marks a prompt or answer that never happened. Inside the window the next
		// event is pushed to at least the window's end; e.g. grace 600, last answer at 1000, now
		// 1200 gives a next time of at least 1600.
		long grace = QuietProtocolConfig.postQuestionGraceTicks();
		if (grace > 0L) {
			if (state.lastPromptGameTime() != Long.MIN_VALUE && state.lastPromptGameTime() + grace > now) {
				state.setNextHorrorEventGameTime(Math.max(state.nextHorrorEventGameTime(), state.lastPromptGameTime() + grace));
				data.markDirty();
				return;
			}
			if (state.lastAnswerGameTime() != Long.MIN_VALUE && state.lastAnswerGameTime() + grace > now) {
				state.setNextHorrorEventGameTime(Math.max(state.nextHorrorEventGameTime(), state.lastAnswerGameTime() + grace));
				data.markDirty();
				return;
			}
		}

		// Danger returns without rescheduling, so an overdue event can fire on the first later
		// tick that passes every gate.
		if (QuietProtocolConfig.suppressDuringCombat() && isUnsafeToDisturb(player)) {
			return;
		}

		// A non-positive next time means nothing is scheduled yet; that tick only schedules and
		// never fires.
		if (state.nextHorrorEventGameTime() <= 0L) {
			state.setNextHorrorEventGameTime(now + rollIntervalTicks(player, state.stage()));
			data.markDirty();
			return;
		}
		if (now < state.nextHorrorEventGameTime()) {
			return;
		}

		RandomSource random = player.m_217043_();
		HorrorEventDefinition selected = selectEvent(player, state, now, random);
		if (selected == null) {
			// With no eligible candidate, retry after a stage-based delay that is below the
			// 200-tick floor of any rolled interval, rather than rechecking every tick.
			state.setNextHorrorEventGameTime(now + rollRetryTicks(state.stage()));
			data.markDirty();
			return;
		}

		// An executor may decline; the event is then not recorded, so nothing marks it as having
		// run.
		boolean executed = selected.executor().execute(player, state, now, random);
		if (!executed) {
			state.setNextHorrorEventGameTime(now + rollRetryTicks(state.stage()));
			data.markDirty();
			return;
		}

		state.recordHorrorEvent(selected.id(), now);
		state.setNextHorrorEventGameTime(now + rollIntervalTicks(player, state.stage()));
		data.markDirty();
	}

	/**
	 * Runs a named event at once, skipping stage, config, cooldown, grace and danger checks. On
	 * success it records the event but leaves the scheduled next time untouched. Returns false for
	 * a null, blank or unknown id, or when the executor declines.
	 */
	public static boolean forceEvent(ServerPlayer player, String eventId) {
		if (player == null || eventId == null || eventId.isBlank()) {
			return false;
		}
		HorrorEventDefinition def = HorrorEventRepository.byId(eventId);
		if (def == null) {
			return false;
		}

		QuestionSavedData data = QuestionManager.getData(player);
		QuestionSavedData.ProtocolPlayerState state = data.getOrCreate(player);
		long now = player.m_284548_().m_46467_();
		if (!def.executor().execute(player, state, now, player.m_217043_())) {
			return false;
		}

		state.recordHorrorEvent(def.id(), now);
		data.markDirty();
		return true;
	}

	public static void clearCooldowns(ServerPlayer player) {
		if (player == null) {
			return;
		}
		QuestionSavedData data = QuestionManager.getData(player);
		QuestionSavedData.ProtocolPlayerState state = data.getOrCreate(player);
		state.clearHorrorEventCooldowns();
		data.markDirty();
	}

	/**
	 * May send one acknowledgement after an answer and returns true only if it did. It requires
	 * protocol messages enabled and a stage at UNCANNY level or above, is limited by a 120-tick
	 * cooldown under the id answer_ack, and is gated by a stage-based chance. It calls no
	 * markDirty itself.
	 */
	public static boolean onQuestionAnswered(ServerPlayer player, QuestionSavedData.ProtocolPlayerState state, boolean yes, long now) {
		if (!QuietProtocolConfig.protocolMessagesEnabled()) {
			return false;
		}
		if (state.stage().horrorLevel() < QuestionStage.UNCANNY.horrorLevel()) {
			return false;
		}
		if (state.isEventOnCooldown("answer_ack", now, 120)) {
			return false;
		}

		float chance = switch (state.stage()) {
			case UNEASY -> 0.00F;
			case UNCANNY -> 0.18F;
			case DISTURBING -> 0.28F;
			case BREAKDOWN -> 0.42F;
			case RELEASE -> 0.55F;
		};
		// The message goes out only when the float drawn from the player's random source is at
		// most chance; e.g. at BREAKDOWN a draw of 0.40 passes and 0.50 fails.
		if (player.m_217043_().m_188501_() > chance) {
			return false;
		}

		// A yes answer and a no answer use different translation keys, and the chosen key is
		// handed to recordProtocolMessage.
		String key = yes ? "quiet_protocol.message.response_accepted" : "quiet_protocol.message.observation_logged";
		player.m_213846_(Component.m_237115_(key));
		state.recordProtocolMessage(key, now);
		state.recordHorrorEvent("answer_ack", now);
		return true;
	}

	/**
	 * Returns null when no event passes the stage, config and cooldown filters. E.g. with only
	 * AMBIENT_SOUND at weight 10 and a still player's PROTOCOL_MESSAGE at 7 + 2 = 9, the pool
	 * holds 19 entries and ambient is picked with chance 10/19.
	 */
	private static HorrorEventDefinition selectEvent(ServerPlayer player, QuestionSavedData.ProtocolPlayerState state, long now, RandomSource random) {
		QuestionStage stage = state.stage();
		List<HorrorEventDefinition> candidates = new ArrayList<>();

		for (HorrorEventDefinition def : HorrorEventRepository.all()) {
			if (def.minimumStage().horrorLevel() > stage.horrorLevel()) {
				continue;
			}
			if (!isEnabledByConfig(def)) {
				continue;
			}
			// effectiveCooldownTicks makes the jumpscare read its cooldown from config rather than
			// from its definition.
			if (state.isEventOnCooldown(def.id(), now, effectiveCooldownTicks(def))) {
				continue;
			}
			// Each weight point adds one entry, so a uniform pick is weighted
			int w = contextualWeight(def, player, state, now);
			for (int i = 0; i < w; i++) {
				candidates.add(def);
			}
		}

		if (candidates.isEmpty()) {
			return null;
		}

		// Avoid repeating the previous event when anything else is available
		if (state.lastHorrorEventId() != null && HorrorEventRepository.all().size() > 1) {
			// The size check looks at the whole repository, not the pool; if every pool entry is
			// the previous event, the filter leaves nothing and the original pool is kept.
			List<HorrorEventDefinition> alternatives = candidates.stream()
					.filter(def -> !def.id().equals(state.lastHorrorEventId()))
					.toList();
			if (!alternatives.isEmpty()) {
				candidates = alternatives;
			}
		}

		// An index is drawn with the pool size as bound; the pool is non-empty here.
		return candidates.get(random.m_188503_(candidates.size()));
	}

	/**
	 * Maps each event id to its config switch, and PERSONAL_ADDRESS also needs protocol messages
	 * enabled. An id with no branch here is enabled unconditionally.
	 */
	private static boolean isEnabledByConfig(HorrorEventDefinition def) {
		if (def.id().equals(HorrorEventRepository.AMBIENT_SOUND)) {
			return QuietProtocolConfig.horrorSoundsEnabled();
		}
		if (def.id().equals(HorrorEventRepository.PROTOCOL_MESSAGE)) {
			return QuietProtocolConfig.protocolMessagesEnabled();
		}
		if (def.id().equals(HorrorEventRepository.VISUAL_DISTORTION) || def.id().equals(HorrorEventRepository.PERIPHERAL_SILHOUETTE)) {
			return QuietProtocolConfig.visualAnomaliesEnabled();
		}
		if (def.id().equals(HorrorEventRepository.DARKNESS_BLIP)) {
			return QuietProtocolConfig.darknessBlipEnabled();
		}
		if (def.id().equals(HorrorEventRepository.JUMPSCARE)) {
			return QuietProtocolConfig.jumpscaresEnabled();
		}
		if (def.id().equals(HorrorEventRepository.MANIFEST_SIGN)) {
			return QuietProtocolConfig.manifestSignsEnabled();
		}
		if (def.id().equals(HorrorEventRepository.CONTAINMENT_SHIFT)) {
			return QuietProtocolConfig.containmentShiftsEnabled();
		}
		if (def.id().equals(HorrorEventRepository.BLOCK_DISTURBANCE)) {
			return QuietProtocolConfig.blockDisturbanceEnabled();
		}
		if (def.id().equals(HorrorEventRepository.OBSERVATION_BLACKOUT)) {
			return QuietProtocolConfig.observationBlackoutsEnabled();
		}
		if (def.id().equals(HorrorEventRepository.DISTANT_WATCHER)) {
			return QuietProtocolConfig.distantWatchersEnabled();
		}
		if (def.id().equals(HorrorEventRepository.PERSONAL_ADDRESS)) {
			return QuietProtocolConfig.personalAddressEnabled() && QuietProtocolConfig.protocolMessagesEnabled();
		}
		if (def.id().equals(HorrorEventRepository.RARE_LIGHTNING)) {
			return QuietProtocolConfig.rareLightningEnabled();
		}
		return true;
	}

	/**
	 * Starts from the clamped definition weight, where zero drops the event, then adds context
	 * bonuses. still means no move past the sample threshold for at least 160 ticks. E.g.
	 * MANIFEST_SIGN at base 6 in low light while still becomes 10.
	 */
	private static int contextualWeight(HorrorEventDefinition def, ServerPlayer player, QuestionSavedData.ProtocolPlayerState state, long now) {
		int w = def.normalizedWeight();
		if (w <= 0) {
			return 0;
		}

		boolean lowLight = isLowLight(player);
		boolean still = state.lastMovedGameTime() != Long.MIN_VALUE && now - state.lastMovedGameTime() >= 160L;

		if (def.id().equals(HorrorEventRepository.PERIPHERAL_SILHOUETTE) && lowLight) {
			w += 2;
		}
		// In light the blip loses one point but never drops below 1, so base 3 becomes 2.
		if (def.id().equals(HorrorEventRepository.DARKNESS_BLIP) && !lowLight) {
			w = Math.max(1, w - 1);
		}
		if (def.id().equals(HorrorEventRepository.PROTOCOL_MESSAGE) && still) {
			w += 2;
		}
		if (def.id().equals(HorrorEventRepository.MANIFEST_SIGN)) {
			if (lowLight) {
				w += 2;
			}
			if (still) {
				w += 2;
			}
		}
		if (def.id().equals(HorrorEventRepository.CONTAINMENT_SHIFT)) {
			if (still) {
				w += 2;
			}
			if (lowLight) {
				w += 1;
			}
		}
		if (def.id().equals(HorrorEventRepository.BLOCK_DISTURBANCE)) {
			if (still) {
				w += 2;
			}
			if (lowLight) {
				w += 1;
			}
			if (PlayerContextTracker.recentPlacementPos(player, 24000L, 12.0D) != null) {
				w += 3;
			}
		}
		// This is the only event that gains more in light (+3) than in low light (+1).
		if (def.id().equals(HorrorEventRepository.OBSERVATION_BLACKOUT)) {
			if (!lowLight) {
				w += 3;
			} else {
				w += 1;
			}
			if (still) {
				w += 1;
			}
		}
		if (def.id().equals(HorrorEventRepository.DISTANT_WATCHER)) {
			if (lowLight) {
				w += 2;
			}
			if (still) {
				w += 2;
			}
			if (PlayerContextTracker.recentPlacementPos(player, 24000L, 10.0D) != null) {
				w += 1;
			}
		}
		if (def.id().equals(HorrorEventRepository.PERSONAL_ADDRESS)) {
			if (still) {
				w += 2;
			}
			if (lowLight) {
				w += 1;
			}
		}
		if (def.id().equals(HorrorEventRepository.RARE_LIGHTNING)) {
			// Zero removes this event from the pool outside the overworld or away from open sky.
			if (player.m_284548_().m_46472_() != Level.f_46428_ || !player.m_284548_().m_45527_(player.m_20183_().m_7494_())) {
				return 0;
			}
			w = Math.max(1, w - 1);
		}
		// Past the zero check the jumpscare ignores its base weight: it becomes 2 plus how far the
		// stage level sits above the configured minimum, e.g. minimum level 2 at level 4 gives 4.
		if (def.id().equals(HorrorEventRepository.JUMPSCARE)) {
			if (state.stage().horrorLevel() < QuietProtocolConfig.jumpscareMinimumStageLevel()) {
				return 0;
			}
			int stageDelta = Math.max(0, state.stage().horrorLevel() - QuietProtocolConfig.jumpscareMinimumStageLevel());
			w = 2 + stageDelta;
		}
		return Math.max(0, w);
	}

	/**
	 * The jumpscare definition carries a cooldown of 0, so its real cooldown comes from config.
	 */
	private static int effectiveCooldownTicks(HorrorEventDefinition def) {
		if (HorrorEventRepository.JUMPSCARE.equals(def.id())) {
			return QuietProtocolConfig.jumpscareCooldownTicks();
		}
		return def.cooldownTicks();
	}

	/**
	 * Light is read at the block position built into eye; levels of 7 and below count as low.
	 */
	private static boolean isLowLight(ServerPlayer player) {
		BlockPos eye = BlockPos.m_274561_(player.m_20185_(), player.m_20188_(), player.m_20189_());
		int light = player.m_284548_().m_46803_(eye);
		return light <= 7;
	}

	/**
	 * Max is kept at least 20 above min both before and after stage scaling, and scaledMin never
	 * falls below 200, so the bound for the random call stays positive. E.g. min 2400 and max 6000
	 * at BREAKDOWN (0.80) give scaledMin 1920 and scaledMax 4800, so the result is 1920 plus an
	 * offset drawn with bound 2881.
	 */
	private static int rollIntervalTicks(ServerPlayer player, QuestionStage stage) {
		int min = QuietProtocolConfig.minimumTicksBetweenHorrorEvents();
		int max = Math.max(min + 20, QuietProtocolConfig.maximumTicksBetweenHorrorEvents());
		float mult = switch (stage) {
			case UNEASY -> 1.15F;
			case UNCANNY -> 1.0F;
			case DISTURBING -> 0.90F;
			case BREAKDOWN -> 0.80F;
			case RELEASE -> 0.70F;
		};

		int scaledMin = Math.max(200, Math.round(min * mult));
		int scaledMax = Math.max(scaledMin + 20, Math.round(max * mult));
		return scaledMin + player.m_217043_().m_188503_(scaledMax - scaledMin + 1);
	}

	/**
	 * Every retry delay sits below the 200-tick floor of rollIntervalTicks and shrinks from UNEASY
	 * to RELEASE.
	 */
	private static int rollRetryTicks(QuestionStage stage) {
		return switch (stage) {
			case UNEASY -> 140;
			case UNCANNY -> 120;
			case DISTURBING -> 100;
			case BREAKDOWN -> 80;
			case RELEASE -> 60;
		};
	}

	/**
	 * Movement counts only when the squared distance from the stored sample exceeds 0.04, i.e.
	 * more than 0.2 blocks. The sample moves only then, so slow drift accumulates against the old
	 * point until it crosses that distance. The first call seeds the sample and counts as a move.
	 */
	private static void updateMotionSample(ServerPlayer player, QuestionSavedData.ProtocolPlayerState state, long now) {
		Vec3 pos = player.m_20182_();
		if (!state.hasPosSample()) {
			state.setPosSample(pos.f_82479_, pos.f_82480_, pos.f_82481_);
			state.setLastMovedGameTime(now);
			return;
		}

		double dx = pos.f_82479_ - state.lastPosX();
		double dy = pos.f_82480_ - state.lastPosY();
		double dz = pos.f_82481_ - state.lastPosZ();
		double distSqr = (dx * dx) + (dy * dy) + (dz * dz);
		if (distSqr > 0.0400D) {
			state.setPosSample(pos.f_82479_, pos.f_82480_, pos.f_82481_);
			state.setLastMovedGameTime(now);
		}
	}

	private static boolean isUnsafeToDisturb(ServerPlayer player) {
		return DangerAssessment.isPlayerInImmediateDanger(player);
	}
}
