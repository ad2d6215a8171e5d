/*
 * Decides whether a server player is under threat, at two strengths. Both public checks call
 * isPlayerThreatened with a scan radius and a flag, and it tests each entity in the player's
 * bounding box inflated by that radius with isDangerousEntityToPlayer. The flag, set only for
 * active danger, raises the targeting range and lets nearby visible enemies count.
 */
package com.example.quietprotocol.util;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.projectile.Projectile;

public final class DangerAssessment {

    private static final double ACTIVE_DANGER_RADIUS = 10.0;
    private static final double IMMEDIATE_DANGER_RADIUS = 8.0;

    /**
     * Thresholds are squared so they compare directly with the squared distance below; 16.0 is a
     * 4-block radius.
     */
    private static final double CONTACT_THREAT_DISTANCE_SQR = 16.0;
    private static final double ACTIVE_TARGET_DISTANCE_SQR = 10.0 * 10.0;
    private static final double IMMEDIATE_TARGET_DISTANCE_SQR = 8.0 * 8.0;
    private static final double ACTIVE_VISIBLE_THREAT_DISTANCE_SQR = 7.0 * 7.0;
    private static final double SWELLING_CREEPER_DISTANCE_SQR = 10.0 * 10.0;
    private static final double PROJECTILE_THREAT_DISTANCE_SQR = 8.0 * 8.0;

    private DangerAssessment() {
    }

    public static boolean isPlayerInActiveDanger(ServerPlayer player) {
        return isPlayerThreatened(player, ACTIVE_DANGER_RADIUS, true);
    }

    public static boolean isPlayerInImmediateDanger(ServerPlayer player) {
        return isPlayerThreatened(player, IMMEDIATE_DANGER_RADIUS, false);
    }

    /**
     * The scan radius bounds every rule, so even a boss counts only inside the box.
     */
    private static boolean isPlayerThreatened(ServerPlayer player, double scanRadius, boolean includeVisibleThreats) {
        if (player == null || !player.m_6084_()) {
            return false;
        }

        // A player who was just hurt counts as threatened regardless of nearby entities
        if (player.f_20916_ > 0) {
            return true;
        }

        return !player.m_9236_().m_6249_(
                player,
                player.m_20191_().m_82400_(scanRadius),
                entity -> isDangerousEntityToPlayer(player, entity, includeVisibleThreats)
        ).isEmpty();
    }

    private static boolean isDangerousEntityToPlayer(ServerPlayer player, Entity entity, boolean includeVisibleThreats) {
        if (entity == null || !entity.m_6084_()) {
            return false;
        }

        if (entity instanceof EnderDragon || entity instanceof WitherBoss) {
            return true;
        }

        // Computed once and shared by every branch below.
        double distanceSqr = entity.m_20280_(player);
        // A projectile is decided here. It needs an owner other than the player.
        if (entity instanceof Projectile projectile) {
            Entity owner = projectile.m_19749_();
            return owner != null && owner != player && distanceSqr <= PROJECTILE_THREAT_DISTANCE_SQR;
        }

        // A creeper whose value is zero falls through to the general enemy rules.
        if (entity instanceof Creeper creeper && creeper.m_32310_() > 0) {
            return distanceSqr <= SWELLING_CREEPER_DISTANCE_SQR;
        }

        if (entity instanceof Enemy) {
            // Contact range applies in both modes.
            if (distanceSqr <= CONTACT_THREAT_DISTANCE_SQR) {
                return true;
            }

            if (entity instanceof Mob mob) {
                // At 9 blocks the squared distance is 81, which passes active (100) but fails
                // immediate (64).
                if (mob.m_5448_() == player) {
                    double targetDistanceSqr = includeVisibleThreats
                            ? ACTIVE_TARGET_DISTANCE_SQR
                            : IMMEDIATE_TARGET_DISTANCE_SQR;
                    return distanceSqr <= targetDistanceSqr;
                }

                // This applies only in active mode, within 7 blocks, when the last check passes.
                return includeVisibleThreats
                        && distanceSqr <= ACTIVE_VISIBLE_THREAT_DISTANCE_SQR
                        && mob.m_142582_(player);
            }
        }

        // Entities matching no rule above never count.
        return false;
    }
}
