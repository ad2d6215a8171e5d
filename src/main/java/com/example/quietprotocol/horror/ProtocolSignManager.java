/*
 * Places temporary standing signs near a player that show a four-line phrase drawn from
 * stage-dependent pools, and later removes them. spawn searches for a free spot, picks a phrase
 * weighted by light and stillness, writes the text and records the sign with an expiry time in a
 * per-dimension deque. tick removes expired signs, and track caps each dimension at sixteen by
 * evicting the oldest. Removal goes through discardIfOwned, which leaves a block alone unless it
 * still shows exactly the text that was written.
 */
package com.example.quietprotocol.horror;

import com.example.quietprotocol.question.QuestionStage;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.RotationSegment;

public final class ProtocolSignManager {
	/**
	 * Enforced in track, so the seventeenth sign placed in one dimension evicts the oldest one
	 * still queued there.
	 */
	private static final int MAX_ACTIVE_SIGNS = 16;
	/**
	 * Each phrase has four entries to match the four rows of a sign face, with the last row left
	 * empty; the two flags raise its weight in choosePhrase.
	 */
	private static final List<SignPhrase> UNEASY = List.of(
			new SignPhrase(new String[] {"DO NOT", "LOOK", "DOWN", ""}, true, false),
			new SignPhrase(new String[] {"STAY", "IN THE", "LIGHT", ""}, true, false),
			new SignPhrase(new String[] {"YOU LEFT", "THIS", "OPEN", ""}, false, false),
			new SignPhrase(new String[] {"THE HALL", "IS NOT", "EMPTY", ""}, false, true),
			new SignPhrase(new String[] {"STAY", "VISIBLE", "PLEASE", ""}, true, false),
			new SignPhrase(new String[] {"YOU WERE", "SEEN", "ENTERING", ""}, false, true)
	);
	private static final List<SignPhrase> UNCANNY = List.of(
			new SignPhrase(new String[] {"DON'T", "TURN", "AROUND", ""}, false, true),
			new SignPhrase(new String[] {"WE SAW", "YOU STOP", "HERE", ""}, false, true),
			new SignPhrase(new String[] {"IT STOOD", "BEHIND", "YOU", ""}, true, false),
			new SignPhrase(new String[] {"SUBJECT", "STILL", "INSIDE", ""}, false, false),
			new SignPhrase(new String[] {"CORRIDOR", "ACTIVE", "AGAIN", ""}, false, true),
			new SignPhrase(new String[] {"THE ROOM", "MARKED", "YOU", ""}, false, false)
	);
	private static final List<SignPhrase> DISTURBING = List.of(
			new SignPhrase(new String[] {"THIS WAS", "NOT HERE", "EARLIER", ""}, false, false),
			new SignPhrase(new String[] {"SOMETHING", "WAITED", "AT HOME", ""}, false, false),
			new SignPhrase(new String[] {"YOU WERE", "QUIETER", "BEFORE", ""}, false, true),
			new SignPhrase(new String[] {"PATIENT", "TRACKING", "FAILED", ""}, false, false),
			new SignPhrase(new String[] {"THE OTHER", "WITNESS", "WAITED", ""}, false, true),
			new SignPhrase(new String[] {"YOUR BED", "IS STILL", "WARM", ""}, true, false)
	);
	private static final List<SignPhrase> BREAKDOWN = List.of(
			new SignPhrase(new String[] {"THE FLOOR", "REMEMBERS", "YOU", ""}, false, true),
			new SignPhrase(new String[] {"WE CAME", "BACK", "FIRST", ""}, false, false),
			new SignPhrase(new String[] {"ONLY ONE", "SHADOW", "IS YOURS", ""}, true, false),
			new SignPhrase(new String[] {"THE FILE", "STILL SAYS", "ALIVE", ""}, false, false),
			new SignPhrase(new String[] {"WE HEARD", "TWO SETS", "OF STEPS", ""}, false, true),
			new SignPhrase(new String[] {"THE DOOR", "CLOSED", "FOR YOU", ""}, false, false)
	);
	private static final List<SignPhrase> RELEASE = List.of(
			new SignPhrase(new String[] {"DOES", "HOME", "KNOW YOU", ""}, false, false),
			new SignPhrase(new String[] {"ONLY ONE", "OF YOU", "LEAVES", ""}, false, false),
			new SignPhrase(new String[] {"YOU CAN", "STOP", "LOOKING", ""}, false, true),
			new SignPhrase(new String[] {"THE EXIT", "REJECTED", "ONE OF YOU", ""}, false, false),
			new SignPhrase(new String[] {"WITNESS", "COUNT", "REMAINS TWO", ""}, false, true),
			new SignPhrase(new String[] {"THE PATIENT", "LEFT", "EARLY", ""}, false, false)
	);
	/**
	 * Keyed by dimension, and each deque is in placement order with the oldest first, which track
	 * relies on to evict.
	 */
	private static final Map<ResourceKey<Level>, Deque<ActiveProtocolSign>> ACTIVE_SIGNS = new HashMap<>();

	private ProtocolSignManager() {
	}

	/**
	 * Returns the sign's position, or null when an argument is null, no spot is found, the block
	 * cannot be set, or no sign entity exists there afterwards. The sign faces the player and
	 * lasts at least 40 ticks even if durationTicks is smaller or negative.
	 */
	public static BlockPos spawn(ServerPlayer player, QuestionStage stage, boolean lowLight, boolean still, int durationTicks, RandomSource random) {
		if (player == null || stage == null) {
			return null;
		}
		var level = player.m_284548_();
		BlockPos signPos = findPlacement(level, player, random);
		if (signPos == null) {
			return null;
		}
		SignPhrase phrase = choosePhrase(stage, lowLight, still, random);
		if (phrase == null) {
			return null;
		}
		BlockState signState = Blocks.f_50153_.m_49966_().m_61124_(StandingSignBlock.f_56987_, rotationFacingPlayer(player, signPos));
		// Nothing has been tracked yet, so a rejected block change needs no cleanup.
		if (!level.m_7731_(signPos, signState, 3)) {
			return null;
		}
		// Without a sign entity the text cannot be written, so the bare block is removed again
		// rather than left blank.
		if (!(level.m_7702_(signPos) instanceof SignBlockEntity signEntity)) {
			level.m_7471_(signPos, false);
			return null;
		}
		// Text is white, and the boolean is true in low light or when the stage's horror level is
		// at least BREAKDOWN's.
		SignText frontText = signEntity.m_277142_()
				.m_276901_(DyeColor.WHITE)
				.m_277132_(lowLight || stage.horrorLevel() >= QuestionStage.BREAKDOWN.horrorLevel());
		// The copy is what gets tracked, so the shared array in the phrase pool is never stored in
		// a tracking record.
		String[] lines = phrase.lines().clone();
		for (int i = 0; i < lines.length; i++) {
			frontText = frontText.m_276913_(i, Component.m_237113_(lines[i]));
		}
		signEntity.m_276956_(frontText, true);
		signEntity.m_277031_(true);
		signEntity.m_6596_();
		level.m_7260_(signPos, signState, signState, 3);
		// The stored position is an immutable copy, and the expiry adds at least 40 ticks, e.g.
		// durationTicks 10 at game time 1000 gives 1040.
		track(level, new ActiveProtocolSign(signPos.m_7949_(), level.m_46467_() + Math.max(40, durationTicks), lines));
		return signPos;
	}

	/**
	 * A dimension the server no longer returns is dropped with all its entries and no blocks are
	 * touched. A sign is removed only once its expiry is reached and its chunk is loaded.
	 */
	public static void tick(MinecraftServer server) {
		if (server == null || ACTIVE_SIGNS.isEmpty()) {
			return;
		}

		var levelIterator = ACTIVE_SIGNS.entrySet().iterator();
		while (levelIterator.hasNext()) {
			var entry = levelIterator.next();
			var level = server.m_129880_(entry.getKey());
			if (level == null) {
				levelIterator.remove();
				continue;
			}
			var signs = entry.getValue();
			var signIterator = signs.iterator();
			// Durations differ, so insertion order is not expiry order and the whole deque is
			// scanned. An expired sign in an unloaded chunk stays tracked until the chunk loads.
			while (signIterator.hasNext()) {
				var sign = signIterator.next();
				if (level.m_46467_() < sign.expiresAtGameTime() || !level.m_46749_(sign.pos())) {
					continue;
				}
				discardIfOwned(level, sign);
				signIterator.remove();
			}
			// Empty deques are dropped so the isEmpty check at the top can return early again.
			if (signs.isEmpty()) {
				levelIterator.remove();
			}
		}
	}

	/**
	 * Appends, then trims from the front, so an evicted sign is discarded before its expiry; if
	 * its chunk is unloaded, the entry is forgotten and the block is left as is.
	 */
	private static void track(ServerLevel level, ActiveProtocolSign sign) {
		var signs = ACTIVE_SIGNS.computeIfAbsent(level.m_46472_(), ignored -> new ArrayDeque<>());
		signs.addLast(sign);
		while (signs.size() > MAX_ACTIVE_SIGNS) {
			var oldest = signs.removeFirst();
			discardIfOwned(level, oldest);
		}
	}

	// Removes the sign only if it is still there and still shows the placed text.
	private static void discardIfOwned(ServerLevel level, ActiveProtocolSign sign) {
		// An unloaded chunk is not read, and the caller drops the entry anyway.
		if (!level.m_46749_(sign.pos())) {
			return;
		}
		BlockState state = level.m_8055_(sign.pos());
		if (!state.m_60713_(Blocks.f_50153_)) {
			return;
		}
		if (!(level.m_7702_(sign.pos()) instanceof SignBlockEntity signEntity)) {
			return;
		}
		// Each stored line is compared with the matching front line as a plain string, so an
		// edited sign or a different block placed there is kept.
		for (int i = 0; i < sign.lines().length; i++) {
			if (!signEntity.m_277142_().m_277138_(i, false).getString().equals(sign.lines()[i])) {
				return;
			}
		}
		level.m_7471_(sign.pos(), false);
	}

	/**
	 * Each phrase goes into a list once per unit of weight, then one entry is drawn uniformly.
	 * Weight starts at 1 and gains 2 per matching flag; in UNEASY with both flags set, three
	 * low-light phrases weigh 3, two stillness phrases weigh 3 and one weighs 1, so the list has
	 * 16 entries and each low-light phrase has a 3/16 chance.
	 */
	private static SignPhrase choosePhrase(QuestionStage stage, boolean lowLight, boolean still, RandomSource random) {
		List<SignPhrase> pool = poolFor(stage);
		if (pool.isEmpty()) {
			return null;
		}
		List<SignPhrase> weighted = new ArrayList<>();
		for (SignPhrase phrase : pool) {
			int weight = 1;
			if (lowLight && phrase.prefersLowLight()) {
				weight += 2;
			}
			if (still && phrase.prefersStillness()) {
				weight += 2;
			}
			for (int i = 0; i < weight; i++) {
				weighted.add(phrase);
			}
		}
		return weighted.get(random.m_188503_(weighted.size()));
	}

	/**
	 * Pools are cumulative: each stage adds its six phrases to all earlier ones, so RELEASE draws
	 * from 30. A new list is built on every call.
	 */
	private static List<SignPhrase> poolFor(QuestionStage stage) {
		return switch (stage) {
			case UNEASY -> UNEASY;
			case UNCANNY -> merge(UNEASY, UNCANNY);
			case DISTURBING -> merge(UNEASY, UNCANNY, DISTURBING);
			case BREAKDOWN -> merge(UNEASY, UNCANNY, DISTURBING, BREAKDOWN);
			case RELEASE -> merge(UNEASY, UNCANNY, DISTURBING, BREAKDOWN, RELEASE);
		};
	}

	@SafeVarargs
	private static List<SignPhrase> merge(List<SignPhrase>... lists) {
		List<SignPhrase> merged = new ArrayList<>();
		for (List<SignPhrase> list : lists) {
			merged.addAll(list);
		}
		return merged;
	}

	/**
	 * Fixed anchors are tried first, in priority order: two to four blocks behind, diagonally
	 * behind, beside at two and three, ahead and to the side, straight ahead, then the four
	 * diagonals at two. The side tried first is random. Each anchor is tested at the player's
	 * height, then one and two below and up to three above. If none fit, rings of radius 2 to 5
	 * are swept, and null means both searches failed.
	 */
	private static BlockPos findPlacement(ServerLevel level, ServerPlayer player, RandomSource random) {
		BlockPos origin = player.m_20183_();
		Direction facing = player.m_6350_();
		Direction left = facing.m_122428_();
		Direction right = facing.m_122427_();
		Direction sideFirst = random.m_188499_() ? left : right;
		Direction sideSecond = sideFirst.m_122424_();
		Direction behind = facing.m_122424_();
		BlockPos[] anchors = new BlockPos[] {
				origin.m_5484_(behind, 2),
				origin.m_5484_(behind, 3),
				origin.m_5484_(behind, 4),
				origin.m_121945_(behind).m_121945_(sideFirst),
				origin.m_121945_(behind).m_121945_(sideSecond),
				origin.m_5484_(sideFirst, 2),
				origin.m_5484_(sideSecond, 2),
				origin.m_5484_(sideFirst, 3),
				origin.m_5484_(sideSecond, 3),
				origin.m_5484_(facing, 2).m_121945_(sideFirst),
				origin.m_5484_(facing, 2).m_121945_(sideSecond),
				origin.m_5484_(facing, 3),
				origin.m_5484_(facing, 4),
				origin.m_7918_(2, 0, 2),
				origin.m_7918_(-2, 0, 2),
				origin.m_7918_(2, 0, -2),
				origin.m_7918_(-2, 0, -2)
		};
		int[] yOffsets = new int[] {0, -1, 1, -2, 2, 3};
		for (BlockPos anchor : anchors) {
			for (int yOffset : yOffsets) {
				BlockPos signPos = new BlockPos(anchor.m_123341_(), origin.m_123342_() + yOffset, anchor.m_123343_());
				if (canPlaceSign(level, signPos, origin)) {
					return signPos;
				}
			}
		}
		for (int radius = 2; radius <= 5; radius++) {
			for (int dx = -radius; dx <= radius; dx++) {
				for (int dz = -radius; dz <= radius; dz++) {
					// Only the ring's border is tested, so each radius adds 8 times radius
					// columns, e.g. 16 for radius 2.
					if (Math.abs(dx) != radius && Math.abs(dz) != radius) {
						continue;
					}
					for (int yOffset : yOffsets) {
						BlockPos signPos = origin.m_7918_(dx, yOffset, dz);
						if (canPlaceSign(level, signPos, origin)) {
							return signPos;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * A spot qualifies when it is not within 1.25 blocks of the player's block, its chunk is
	 * loaded, it is air or replaceable with no fluid, and the block below has a sturdy top face.
	 */
	private static boolean canPlaceSign(ServerLevel level, BlockPos signPos, BlockPos playerPos) {
		// Example: the block above the player's is 1 away and refused, while a diagonal neighbour
		// at about 1.41 passes.
		if (signPos.m_123314_(playerPos, 1.25D)) {
			return false;
		}
		if (!level.m_46749_(signPos)) {
			return false;
		}
		BlockState stateAt = level.m_8055_(signPos);
		if (!stateAt.m_60795_() && !stateAt.m_247087_()) {
			return false;
		}
		if (!stateAt.m_60819_().m_76178_()) {
			return false;
		}
		BlockPos below = signPos.m_7495_();
		return level.m_8055_(below).m_60783_(level, below, Direction.UP);
	}

	/**
	 * The atan2 of the offset from the sign's centre to the player, converted to degrees minus 90,
	 * is snapped to a rotation segment so the text faces the player.
	 */
	private static int rotationFacingPlayer(ServerPlayer player, BlockPos signPos) {
		double dx = player.m_20185_() - (signPos.m_123341_() + 0.5D);
		double dz = player.m_20189_() - (signPos.m_123343_() + 0.5D);
		float yaw = (float) (Mth.m_14136_(dz, dx) * (180.0F / Math.PI)) - 90.0F;
		return RotationSegment.m_246374_(yaw);
	}

	/**
	 * Every pool entry holds four lines, matching the row indices spawn writes.
	 */
	private record SignPhrase(String[] lines, boolean prefersLowLight, boolean prefersStillness) {
	}

	/**
	 * lines is the copy written to the sign and is kept to recognise it at removal.
	 */
	private record ActiveProtocolSign(BlockPos pos, long expiresAtGameTime, String[] lines) {
	}
}
