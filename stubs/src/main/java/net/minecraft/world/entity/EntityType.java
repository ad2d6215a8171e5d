// Stand-in for the host (Minecraft 1.20.1 with Forge 47): entity kinds with factory, id and size.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.piglin.PiglinBrute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    /** ENDER_DRAGON */
    public static final EntityType<EnderDragon> f_20565_ = reg("ender_dragon", EnderDragon::new, 16, 8, 6.8F);
    /** WITHER */
    public static final EntityType<WitherBoss> f_20496_ = reg("wither", WitherBoss::new, 0.9F, 3.5F, 2.98F);
    /** WITHER_SKELETON */
    public static final EntityType<WitherSkeleton> f_20497_ = reg("wither_skeleton", WitherSkeleton::new, 0.7F, 2.4F, 2.1F);
    /** LIGHTNING_BOLT */
    public static final EntityType<LightningBolt> f_20465_ = reg("lightning_bolt", LightningBolt::new, 0, 0, 0);
    public static final EntityType<Player> PLAYER = reg("player", null, 0.6F, 1.8F, 1.62F);
    public static final EntityType<ItemEntity> ITEM = reg("item", ItemEntity::new, 0.25F, 0.25F, 0.2125F);
    public static final EntityType<Creeper> CREEPER = reg("creeper", Creeper::new, 0.6F, 1.7F, 1.445F);
    public static final EntityType<PiglinBrute> PIGLIN_BRUTE = reg("piglin_brute", PiglinBrute::new, 0.6F, 1.95F, 1.79F);
    /**
     * The pillager factory makes a plain Raider, where vanilla makes a Pillager.
     */
    public static final EntityType<Raider> PILLAGER = reg("pillager", Raider::new, 0.6F, 1.95F, 1.62F);
    /**
     * The arrow factory makes a plain Projectile, where vanilla makes an Arrow.
     */
    public static final EntityType<Projectile> ARROW = reg("arrow", Projectile::new, 0.5F, 0.5F, 0.13F);

    private final String name;
    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    /**
     * Eye height is one fixed number per type here. Vanilla works it out per entity and pose, so a
     * crouching player's eyes sit lower.
     */
    private final float eyeHeight;

    private EntityType(String name, EntityFactory<T> factory, float width, float height, float eyeHeight) {
        this.name = name;
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    private static <T extends Entity> EntityType<T> reg(String name, EntityFactory<T> factory, float w, float h, float eye) {
        return BuiltInRegistries.ENTITY_TYPE.register(new ResourceLocation("minecraft", name), new EntityType<>(name, factory, w, h, eye));
    }

    /** create: a new entity not yet added to the level; null for kinds not made this way (players). */
    public T m_20615_(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public String getName() {
        return name;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
