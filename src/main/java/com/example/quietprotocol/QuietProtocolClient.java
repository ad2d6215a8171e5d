/*
 * Client-only hook on the mod event bus: when Forge fires the key-mapping registration event, it
 * is passed to QuietProtocolClientRuntime, which registers the debug key.
 */
package com.example.quietprotocol;

import com.example.quietprotocol.client.QuietProtocolClientRuntime;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = QuietProtocolMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class QuietProtocolClient {
    private QuietProtocolClient() {
    }

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        QuietProtocolClientRuntime.registerKeyMappings(event);
    }
}
