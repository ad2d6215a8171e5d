// Stand-in for the host (Minecraft 1.20.1 with Forge 47): an entity with health, effects, sight and sleep.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final RandomSource random = RandomSource.m_216327_();
    private float maxHealth = 20.0F;
    private float health = 20.0F;
    private boolean dead;
    private float yBodyRot;
    private float yHeadRot;
    protected BlockPos sleepingPos;
    /** hurtTime: 10 after a hit, counting down */
    public int f_20916_;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        if (f_20916_ > 0) {
            f_20916_--;
        }
        Iterator<MobEffectInstance> it = effects.values().iterator();
        while (it.hasNext()) {
            if (!it.next().tick()) {
                it.remove();
            }
        }
    }

    /** getHealth */
    public float m_21223_() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, maxHealth));
    }

    /** getMaxHealth */
    public float m_21233_() {
        return maxHealth;
    }

    public void setMaxHealth(float maxHealth) {
        this.maxHealth = maxHealth;
        setHealth(health);
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && !dead && health > 0.0F;
    }

    public boolean isDeadOrDying() {
        return dead || health <= 0.0F;
    }

    /** Posts LivingDamageEvent, then takes the (possibly changed) amount off health; at 0 it dies. */
    public boolean hurt(DamageSource source, float amount) {
        // Unlike vanilla, no LivingAttackEvent or LivingHurtEvent is posted, and no armour or
        // post-hit cooldown applies. The invulnerable flag blocks every source, even the void.
        if (isDeadOrDying() || isInvulnerable()) {
            return false;
        }
        LivingDamageEvent event = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getAmount() <= 0.0F) {
            return false;
        }
        health = Math.max(0.0F, health - event.getAmount());
        f_20916_ = 10;
        if (health <= 0.0F) {
            die(source);
        }
        return true;
    }

    /** Posts LivingDeathEvent; unless cancelled the entity is dead (non-players leave the level). */
    public void die(DamageSource source) {
        if (dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        dead = true;
        health = 0.0F;
        sleepingPos = null;
        // Vanilla keeps the body for a death animation; here non-players are discarded at once.
        onDeath(source);
    }

    protected void onDeath(DamageSource source) {
        m_146870_();
    }

    protected void revive() {
        dead = false;
        health = maxHealth;
        effects.clear();
        f_20916_ = 0;
    }

    /** addEffect: added, or kept when the present one is stronger or lasts longer. */
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance present = effects.get(effect.getEffect());
        // The new instance replaces the old unless the old is at least as strong and lasts as
        // long. So amplifier 1 for 100 ticks, then amplifier 0 for 200, leaves amplifier 0.
        // Vanilla keeps amplifier 1 and holds the weaker, longer effect hidden beneath it.
        if (present != null && present.getAmplifier() >= effect.getAmplifier() && present.getDuration() >= effect.getDuration()) {
            return false;
        }
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public MobEffectInstance getEffect(MobEffect effect) {
        return effects.get(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    /** hasLineOfSight: no collider block between the two eyes. */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) {
            return false;
        }
        return m_9236_().m_45547_(new ClipContext(m_146892_(), other.m_146892_(), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    /** isSleeping */
    public boolean m_5803_() {
        return sleepingPos != null;
    }

    public BlockPos getSleepingPos() {
        return sleepingPos;
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return random;
    }

    /** setYBodyRot */
    @Override
    public void m_5618_(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    public float getYBodyRot() {
        return yBodyRot;
    }

    /** setYHeadRot */
    @Override
    public void m_5616_(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    public float getYHeadRot() {
        return yHeadRot;
    }
}
