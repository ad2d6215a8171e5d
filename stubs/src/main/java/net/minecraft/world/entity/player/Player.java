// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a player with name, inventory and chat display.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import standin.Host;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    protected int sleepCounter;

    protected Player(Level level, UUID uuid, String name) {
        super(EntityType.PLAYER, level);
        this.uuid = uuid;
        this.name = name;
    }

    @Override
    public void tick() {
        super.tick();
        sleepCounter = m_5803_() ? sleepCounter + 1 : 0;
    }

    /** getDisplayName */
    @Override
    public Component m_5446_() {
        return Component.m_237113_(name);
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** displayClientMessage: a chat line, or the action bar when overlay. */
    public void m_5661_(Component message, boolean overlay) {
        Host.print((overlay ? "[actionbar] " : "[chat] ") + message.getString());
    }

    /** Asleep long enough for the night to pass (100 ticks). */
    public boolean isSleepingLongEnough() {
        return m_5803_() && sleepCounter >= 100;
    }

    public void stopSleeping() {
        sleepingPos = null;
        sleepCounter = 0;
    }

    @Override
    protected void onDeath(DamageSource source) {
        Host.print("[chat] " + name + " died");
    }

    @Override
    public String toString() {
        return name + " " + super.toString();
    }
}
