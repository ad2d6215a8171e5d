// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a thing in a level with position, look and UUID.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean removed;
    private boolean silent;
    private boolean invulnerable;
    /** tickCount */
    public int f_19797_;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public void tick() {
        f_19797_++;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** position (feet) */
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    /** getX */
    public double m_20185_() {
        return x;
    }

    public double getY() {
        return y;
    }

    /** getZ */
    public double m_20189_() {
        return z;
    }

    /** getEyeY */
    public double m_20188_() {
        return y + getEyeHeight();
    }

    public float getEyeHeight() {
        return type.getEyeHeight();
    }

    /** getEyePosition */
    public Vec3 m_146892_() {
        return new Vec3(x, m_20188_(), z);
    }

    /** getLookAngle: unit vector from yaw (0 = +z, 90 = -x) and pitch (90 = down). */
    public Vec3 m_20154_() {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** getDirection: horizontal facing */
    public Direction m_6350_() {
        return Direction.fromYRot(yRot);
    }

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** setYRot */
    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    /** setXRot */
    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    /** moveTo with rotations */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_20219_(new Vec3(x, y, z));
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** moveTo */
    public void m_20219_(Vec3 pos) {
        this.x = pos.f_82479_;
        this.y = pos.f_82480_;
        this.z = pos.f_82481_;
    }

    /** getBoundingBox from the type's width and height */
    public AABB m_20191_() {
        double half = type.getWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    /** distanceToSqr between feet positions */
    public double m_20280_(Entity other) {
        return m_20182_().distanceToSqr(other.m_20182_());
    }

    /** isAlive */
    public boolean m_6084_() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    /** getServer: null in a client level */
    public MinecraftServer m_20194_() {
        return level == null ? null : level.m_7654_();
    }

    /** getDisplayName */
    public Component m_5446_() {
        return Component.m_237113_(type.getName());
    }

    /** setSilent */
    public void m_20225_(boolean silent) {
        this.silent = silent;
    }

    public boolean isSilent() {
        return silent;
    }

    /** setInvulnerable */
    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    /** discard: removed from its level. */
    public void m_146870_() {
        if (!removed) {
            removed = true;
            if (level != null) {
                level.removeEntity(this);
            }
        }
    }

    /** setYBodyRot: entities without a body ignore it. */
    public void m_5618_(float yBodyRot) {
    }

    /** setYHeadRot: entities without a head ignore it. */
    public void m_5616_(float yHeadRot) {
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%s at %.1f %.1f %.1f", type, x, y, z);
    }
}
