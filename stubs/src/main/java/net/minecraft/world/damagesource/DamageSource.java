// Stand-in for the host (Minecraft 1.20.1 with Forge 47): what caused damage, and who is responsible.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity directEntity;
    private final Entity causingEntity;

    /** msgId e.g. "player", "mob", "fall"; direct is the arrow, causing its shooter (both nullable). */
    public DamageSource(String msgId, Entity directEntity, Entity causingEntity) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public String getMsgId() {
        return msgId;
    }

    public Entity getDirectEntity() {
        return directEntity;
    }

    /** getEntity: the responsible entity. */
    public Entity m_7639_() {
        return causingEntity;
    }
}
