/*
 * Mod entry point that Forge constructs at load. It registers sound events on the mod event bus,
 * then config and the network channel, and then calls the question repository.
 */
package com.example.quietprotocol;

import com.example.quietprotocol.config.QuietProtocolConfig;
import com.example.quietprotocol.network.NetworkHandler;
import com.example.quietprotocol.question.QuestionRepository;
import com.example.quietprotocol.sound.QuietProtocolSoundEvents;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(QuietProtocolMod.MODID)
public final class QuietProtocolMod {
    public static final String MODID = "quietprotocol";

    public QuietProtocolMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        QuietProtocolSoundEvents.register(modEventBus);
        QuietProtocolConfig.register();
        NetworkHandler.init();
        // The returned value is discarded, so this call matters only for its side effects during
        // construction.
        QuestionRepository.all();
    }
}
