// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a status effect type.
package net.minecraft.world.effect;

public class MobEffect {
    private final String id;

    public MobEffect(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
