// Stand-in for the host (Minecraft 1.20.1 with Forge 47): mod-bus event to add key mappings.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public RegisterKeyMappingsEvent() {
    }

    public void register(KeyMapping key) {
        KeyMapping.register(key);
    }
}
