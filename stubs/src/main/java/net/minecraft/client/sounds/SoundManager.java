// Stand-in for the host (Minecraft 1.20.1 with Forge 47): the client sound engine; plays by printing.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.resources.sounds.SoundInstance;
import standin.Host;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    /** play: "[sound] <id> [at x y z] <source> volume v pitch p". */
    public void m_120367_(SoundInstance sound) {
        this.played.add(sound);
        String at = sound.isRelative() ? "" : String.format(Locale.ROOT, " at %.1f %.1f %.1f", sound.getX(), sound.getY(), sound.getZ());
        Host.print("[sound] " + sound.getLocation() + at + " " + sound.getSource().m_12676_()
            + " volume " + sound.getVolume() + " pitch " + sound.getPitch());
    }

    /** Every sound played so far, oldest first. */
    public List<SoundInstance> played() {
        return this.played;
    }
}
