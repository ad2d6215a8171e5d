// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a lightning strike, lasting a few ticks.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private boolean visualOnly;
    private float damage = 5.0F;
    private int life = 2;

    public LightningBolt(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** setVisualOnly: no fire and no damage. */
    public void m_20874_(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    public boolean isVisualOnly() {
        return visualOnly;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public float getDamage() {
        return damage;
    }

    /** Strikes living things within 3 blocks on its first tick (unless visual only), then goes. */
    @Override
    public void tick() {
        super.tick();
        if (f_19797_ == 1 && !visualOnly && damage > 0.0F) {
            for (Entity entity : m_9236_().m_6249_(this, m_20191_().m_82400_(3.0), e -> e instanceof LivingEntity)) {
                ((LivingEntity) entity).hurt(new DamageSource("lightningBolt", this, null), damage);
            }
        }
        if (--life < 0) {
            m_146870_();
        }
    }

    @Override
    public String toString() {
        return super.toString() + (visualOnly ? " (visual only" : " (striking") + ", damage " + damage + ")";
    }
}
