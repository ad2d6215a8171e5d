/*
 * Spawns a wither skeleton at a distance from a player, in the player's line of sight, and keeps
 * turning it toward that player until it is removed. spawn finds a spot, configures the entity and
 * records it with the player's id and an expiry in a per-dimension deque. tick re-aims each
 * tracked watcher and discards it when it expires, the player is not alive, gone or in another
 * dimension, the player comes within three blocks, or its entity is missing. track caps each
 * dimension at six, and discardAll drops everything.
 */
package com.example.quietprotocol.horror;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProtocolWatcherManager {
	private static final int MAX_ACTIVE_WATCHERS = 6;
	private static final Map<ResourceKey<Level>, Deque<ActiveWatcher>> ACTIVE_WATCHERS = new HashMap<>();

	private ProtocolWatcherManager() {
	}

	/**
	 * Returns false without tracking when the player is null, no spot is found, the entity cannot
	 * be created or the level does not add it. The lifetime is at least 20 ticks.
	 */
	public static boolean spawn(ServerPlayer player, int durationTicks, RandomSource random) {
		if (player == null) {
			return false;
		}
		var level = player.m_284548_();
		BlockPos spawnPos = findSpawnPosition(level, player, random);
		if (spawnPos == null) {
			return false;
		}
		WitherSkeleton watcher = EntityType.f_20497_.m_20615_(level);
		if (watcher == null) {
			return false;
		}
		// Placed at the block centre, turned toward the player with zero pitch, then configured
		// before it is added to the level.
		watcher.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D, yawToPlayer(player, spawnPos), 0.0F);
		watcher.m_21557_(true);
		watcher.m_20225_(true);
		watcher.m_20331_(true);
		watcher.m_21553_(false);
		watcher.m_21530_();
		watcher.m_6710_(null);
		watcher.m_21559_(false);
		watcher.m_21561_(false);
		// Body and head yaw are copied from the entity's yaw so all three match from the start.
		watcher.m_5618_(watcher.m_146908_());
		watcher.m_5616_(watcher.m_146908_());
		watcher.m_146926_(0.0F);
		if (!level.m_7967_(watcher)) {
			return false;
		}
		track(level, new ActiveWatcher(watcher.m_20148_(), player.m_20148_(), spawnPos, level.m_46467_() + Math.max(20, durationTicks)));
		return true;
	}

	public static void tick(MinecraftServer server) {
		if (server == null || ACTIVE_WATCHERS.isEmpty()) {
			return;
		}

		var levelIterator = ACTIVE_WATCHERS.entrySet().iterator();
		while (levelIterator.hasNext()) {
			var entry = levelIterator.next();
			var level = server.m_129880_(entry.getKey());
			if (level == null) {
				levelIterator.remove();
				continue;
			}
			var watchers = entry.getValue();
			var watcherIterator = watchers.iterator();
			while (watcherIterator.hasNext()) {
				var active = watcherIterator.next();
				var entity = level.m_8791_(active.entityId());
				// An unloaded watcher is saved with its chunk, so it stays tracked until it loads.
				if (entity == null && !level.m_46749_(active.pos())) {
					continue;
				}
				var watchedPlayer = server.m_6846_().m_11259_(active.playerId());
				// A missing or different entity, or a player who is not found or is in another
				// dimension, ends the watch at once.
				if (!(entity instanceof WitherSkeleton skeleton) || watchedPlayer == null || watchedPlayer.m_284548_() != level) {
					if (entity != null) {
						entity.m_146870_();
					}
					watcherIterator.remove();
					continue;
				}
				// A squared distance of 9 means the watcher is removed once the player is within 3
				// blocks.
				if (!watchedPlayer.m_6084_() || level.m_46467_() >= active.expiresAtGameTime() || skeleton.m_20280_(watchedPlayer) <= 9.0D) {
					skeleton.m_146870_();
					watcherIterator.remove();
					continue;
				}
				// Yaw is recomputed from the watcher's current block every tick and applied to the
				// body and head as well.
				float yaw = yawToPlayer(watchedPlayer, skeleton.m_20183_());
				skeleton.m_146922_(yaw);
				skeleton.m_5618_(yaw);
				skeleton.m_5616_(yaw);
			}
			if (watchers.isEmpty()) {
				levelIterator.remove();
			}
		}
	}

	/**
	 * Tracking lives only in memory, so every loaded watcher is discarded before the server saves
	 * and stops.
	 */
	public static void discardAll(MinecraftServer server) {
		ACTIVE_WATCHERS.forEach((key, watchers) -> {
			var level = server.m_129880_(key);
			for (var active : watchers) {
				var entity = level == null ? null : level.m_8791_(active.entityId());
				if (entity != null) {
					entity.m_146870_();
				}
			}
		});
		ACTIVE_WATCHERS.clear();
	}

	/**
	 * As for signs, the oldest is evicted past the cap, here six; its entity is discarded only
	 * when found, otherwise the entry is just forgotten.
	 */
	private static void track(ServerLevel level, ActiveWatcher watcher) {
		var watchers = ACTIVE_WATCHERS.computeIfAbsent(level.m_46472_(), ignored -> new ArrayDeque<>());
		watchers.addLast(watcher);
		while (watchers.size() > MAX_ACTIVE_WATCHERS) {
			var oldest = watchers.removeFirst();
			var entity = level.m_8791_(oldest.entityId());
			if (entity != null) {
				entity.m_146870_();
			}
		}
	}

	/**
	 * Makes up to 40 random tries, each at a random angle and a distance of 6 to 12 blocks floored
	 * to a column offset, scanning from four below to four above the player. The first spot that
	 * is standable and in sight wins; angle 0 at distance 8 tests the column 8 blocks toward +x.
	 */
	private static BlockPos findSpawnPosition(ServerLevel level, ServerPlayer player, RandomSource random) {
		BlockPos origin = player.m_20183_();
		for (int attempt = 0; attempt < 40; attempt++) {
			double angle = random.m_188500_() * (Math.PI * 2.0D);
			int distance = 6 + random.m_188503_(7);
			int dx = Mth.m_14107_(Math.cos(angle) * distance);
			int dz = Mth.m_14107_(Math.sin(angle) * distance);
			BlockPos anchor = origin.m_7918_(dx, 0, dz);
			for (int dy = -4; dy <= 4; dy++) {
				BlockPos feetPos = anchor.m_7918_(0, dy, 0);
				if (!canStandWatcher(level, feetPos)) {
					continue;
				}
				if (!hasSightLine(level, player, feetPos)) {
					continue;
				}
				return feetPos;
			}
		}
		return null;
	}

	/**
	 * Needs a loaded chunk, a sturdy top face below, and air at the feet block and the block above
	 * it.
	 */
	private static boolean canStandWatcher(ServerLevel level, BlockPos feetPos) {
		if (!level.m_46749_(feetPos)) {
			return false;
		}
		BlockState below = level.m_8055_(feetPos.m_7495_());
		if (!below.m_60783_(level, feetPos.m_7495_(), Direction.UP)) {
			return false;
		}
		return level.m_8055_(feetPos).m_60795_() && level.m_8055_(feetPos.m_7494_()).m_60795_();
	}

	/**
	 * Casts a ray from the player's eyes to 1.62 above the watcher's feet, against collision
	 * shapes only and ignoring fluids; only a miss counts as a clear line.
	 */
	private static boolean hasSightLine(ServerLevel level, ServerPlayer player, BlockPos feetPos) {
		Vec3 from = player.m_146892_();
		Vec3 to = new Vec3(feetPos.m_123341_() + 0.5D, feetPos.m_123342_() + 1.62D, feetPos.m_123343_() + 0.5D);
		BlockHitResult hitResult = level.m_45547_(new ClipContext(
				from,
				to,
				ClipContext.Block.COLLIDER,
				ClipContext.Fluid.NONE,
				player
		));
		return hitResult.m_6662_() == HitResult.Type.MISS;
	}

	/**
	 * Uses the same formula as the sign rotation: atan2 of the offset in degrees minus 90 turns
	 * the entity toward the player.
	 */
	private static float yawToPlayer(ServerPlayer player, BlockPos watcherPos) {
		double dx = player.m_20185_() - (watcherPos.m_123341_() + 0.5D);
		double dz = player.m_20189_() - (watcherPos.m_123343_() + 0.5D);
		return (float) (Mth.m_14136_(dz, dx) * (180.0F / Math.PI)) - 90.0F;
	}

	/**
	 * pos is the spawn position and is used only to test whether the watcher's chunk is loaded.
	 */
	private record ActiveWatcher(UUID entityId, UUID playerId, BlockPos pos, long expiresAtGameTime) {
	}
}
