/*
 * Keeps only the latest block placement for each player UUID, and answers later questions about
 * it. Each entry holds the block id, the dimension id, the position and the level's m_46467_
 * value. recordPlacement overwrites a player's entry and forget removes it. Both query methods
 * share one lookup that rejects an entry that is too old, in another dimension or out of range.
 * All state is one static map that every caller shares.
 */
package com.example.quietprotocol.trigger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class PlayerContextTracker {
    /**
     * The set is built from the registry keys of the eight listed blocks.
     * hasRecentTorchPlacementNearby compares a stored block id against these strings.
     */
    private static final Set<String> TORCH_LIKE_BLOCK_IDS = Set.of(
            keyOf(Blocks.f_50081_),
            keyOf(Blocks.f_50082_),
            keyOf(Blocks.f_50139_),
            keyOf(Blocks.f_50140_),
            keyOf(Blocks.f_50174_),
            keyOf(Blocks.f_50123_),
            keyOf(Blocks.f_50681_),
            keyOf(Blocks.f_50682_)
    );

    /**
     * There is one entry per player, and a newer placement replaces the older one. An entry leaves
     * the map only through forget or the expiry check.
     */
    private static final Map<UUID, RecentPlacement> RECENT_PLACEMENTS = new HashMap<>();

    private PlayerContextTracker() {
    }

    public static void recordPlacement(ServerPlayer player, BlockPos pos, BlockState state) {
        // Null arguments are ignored, as are states for which m_60795_ is true. In those cases any
        // earlier entry stays in place.
        if (player == null || pos == null || state == null || state.m_60795_()) {
            return;
        }

        ResourceLocation blockId = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
        if (blockId == null) {
            return;
        }

        // Ids are stored as strings so that queries can compare them with equals, against the set
        // and against the player's current dimension.
        RECENT_PLACEMENTS.put(player.m_20148_(), new RecentPlacement(
                blockId.toString(),
                player.m_284548_().m_46472_().m_135782_().toString(),
                pos.m_7949_(),
                player.m_284548_().m_46467_()
        ));
    }

    public static void forget(ServerPlayer player) {
        if (player == null) {
            return;
        }

        RECENT_PLACEMENTS.remove(player.m_20148_());
    }

    /**
     * Returns false when no placement passes the checks or when its block id is not in the set.
     */
    public static boolean hasRecentTorchPlacementNearby(ServerPlayer player, long maxAgeTicks, double maxDistance) {
        RecentPlacement placement = recentPlacementNearby(player, maxAgeTicks, maxDistance);
        return placement != null && TORCH_LIKE_BLOCK_IDS.contains(placement.blockId());
    }

    /**
     * Returns null when no placement passes the age, dimension and distance checks.
     */
    public static BlockPos recentPlacementPos(ServerPlayer player, long maxAgeTicks, double maxDistance) {
        RecentPlacement placement = recentPlacementNearby(player, maxAgeTicks, maxDistance);
        return placement == null ? null : placement.pos();
    }

    private static RecentPlacement recentPlacementNearby(ServerPlayer player, long maxAgeTicks, double maxDistance) {
        if (player == null) {
            return null;
        }

        RecentPlacement placement = RECENT_PLACEMENTS.get(player.m_20148_());
        if (placement == null) {
            return null;
        }

        // Expired placements are dropped so they are not checked again.
        long now = player.m_284548_().m_46467_();
        // Negative ages count as zero. For example, a block placed at 100 with maxAgeTicks 40 is
        // still valid at 140 and is removed at 141. With maxAgeTicks -5, it is valid only at 100.
        if (placement.gameTime() + Math.max(0L, maxAgeTicks) < now) {
            RECENT_PLACEMENTS.remove(player.m_20148_());
            return null;
        }

        // A dimension or distance failure returns null but keeps the entry, so a later query can
        // still match it.
        if (!placement.dimensionId().equals(player.m_284548_().m_46472_().m_135782_().toString())) {
            return null;
        }

        if (!placement.pos().m_123314_(player.m_20183_(), maxDistance)) {
            return null;
        }

        return placement;
    }

    private static String keyOf(Block block) {
        ResourceLocation key = BuiltInRegistries.f_256975_.m_7981_(block);
        // A block without a key maps to an empty string.
        return key == null ? "" : key.toString();
    }

    private record RecentPlacement(String blockId, String dimensionId, BlockPos pos, long gameTime) {
    }
}
