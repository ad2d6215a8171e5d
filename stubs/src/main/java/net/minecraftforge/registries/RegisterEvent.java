// Stand-in for the host (Minecraft 1.20.1 with Forge 47): posted on the mod bus when registries take entries.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}
