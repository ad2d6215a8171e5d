/*
 * Declares one sound event id under the mod's namespace and queues that sound in a deferred
 * register. The register method must be called with the mod event bus so that the queued entry is
 * created when the registry fires.
 */
package com.example.quietprotocol.sound;

import com.example.quietprotocol.QuietProtocolMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class QuietProtocolSoundEvents {
    public static final ResourceLocation JUMPSCARE_SCREAM_ID =
            new ResourceLocation(QuietProtocolMod.MODID, "jumpscare_scream");

    private static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, QuietProtocolMod.MODID);

    /**
     * The supplier runs only when the registry fires, so JUMPSCARE_SCREAM is not yet bound before
     * then. Its registered name matches the path of JUMPSCARE_SCREAM_ID.
     */
    public static final RegistryObject<SoundEvent> JUMPSCARE_SCREAM = SOUND_EVENTS.register(
            "jumpscare_scream",
            () -> SoundEvent.m_262824_(JUMPSCARE_SCREAM_ID)
    );

    private QuietProtocolSoundEvents() {
    }

    public static void register(IEventBus modEventBus) {
        SOUND_EVENTS.register(modEventBus);
    }
}
