// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a sound to play on the client.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    ResourceLocation getLocation();

    SoundSource getSource();

    float getVolume();

    float getPitch();

    /** True when the sound follows the listener (no position). */
    boolean isRelative();

    double getX();

    double getY();

    double getZ();
}
