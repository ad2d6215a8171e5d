/*
 * Creates the mod's single SimpleChannel and registers six packet types on it, giving each an id,
 * encoder, decoder and handler. init must run before any packet is sent. Client and server must
 * register the same types in the same order, because the id is what tells packets apart on the
 * wire.
 */
package com.example.quietprotocol.network;

import com.example.quietprotocol.QuietProtocolMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkHandler {
    /**
     * The client and server acceptance predicates both compare the remote version string with this
     * value, so a peer reporting anything other than "2" is not accepted on this channel.
     */
    private static final String PROTOCOL_VERSION = "2";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(QuietProtocolMod.MODID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );
    private static int packetId = 0;

    private NetworkHandler() {
    }

    public static void init() {
        // Resetting first means ids always run 0 to 5 in registration order: QuestionOpen 0,
        // HorrorVisual 1, HorrorSound 2, QuestionAnswerResult 3, QuestionAnswer 4,
        // DebugPromptRequest 5. Inserting a registration in the middle shifts every id after it.
        packetId = 0;
        CHANNEL.messageBuilder(QuestionOpenS2CPacket.class, packetId++)
                .encoder(QuestionOpenS2CPacket::encode)
                .decoder(QuestionOpenS2CPacket::decode)
                .consumerMainThread(QuestionOpenS2CPacket::handle)
                .add();
        CHANNEL.messageBuilder(HorrorVisualS2CPacket.class, packetId++)
                .encoder(HorrorVisualS2CPacket::encode)
                .decoder(HorrorVisualS2CPacket::decode)
                .consumerMainThread(HorrorVisualS2CPacket::handle)
                .add();
        CHANNEL.messageBuilder(HorrorSoundS2CPacket.class, packetId++)
                .encoder(HorrorSoundS2CPacket::encode)
                .decoder(HorrorSoundS2CPacket::decode)
                .consumerMainThread(HorrorSoundS2CPacket::handle)
                .add();
        CHANNEL.messageBuilder(QuestionAnswerResultS2CPacket.class, packetId++)
                .encoder(QuestionAnswerResultS2CPacket::encode)
                .decoder(QuestionAnswerResultS2CPacket::decode)
                .consumerMainThread(QuestionAnswerResultS2CPacket::handle)
                .add();
        CHANNEL.messageBuilder(QuestionAnswerC2SPacket.class, packetId++)
                .encoder(QuestionAnswerC2SPacket::encode)
                .decoder(QuestionAnswerC2SPacket::decode)
                .consumerMainThread(QuestionAnswerC2SPacket::handle)
                .add();
        CHANNEL.messageBuilder(DebugPromptRequestC2SPacket.class, packetId++)
                .encoder(DebugPromptRequestC2SPacket::encode)
                .decoder(DebugPromptRequestC2SPacket::decode)
                .consumerMainThread(DebugPromptRequestC2SPacket::handle)
                .add();
    }
}
