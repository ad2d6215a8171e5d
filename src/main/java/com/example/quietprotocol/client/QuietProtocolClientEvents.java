/*
 * Client-only listener on the Forge event bus. It forwards each client tick to both runtimes and
 * draws the horror overlays after each GUI render.
 */
package com.example.quietprotocol.client;

import com.example.quietprotocol.QuietProtocolMod;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = QuietProtocolMod.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class QuietProtocolClientEvents {
    private QuietProtocolClientEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        QuietProtocolClientRuntime.onClientTick(event);
        HorrorClientRuntime.onClientTick(event);
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        // The Post event fires after the normal GUI has rendered, so the overlays cover the HUD.
        HorrorClientRuntime.renderHud(event.getGuiGraphics(), event.getWindow(), event.getPartialTick());
    }
}
