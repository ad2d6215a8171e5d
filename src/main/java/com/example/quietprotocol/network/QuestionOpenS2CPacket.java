/*
 * Tells a client to open a question: the server sends the question id, its translation key, a
 * stage name and a button delay in ticks. The client passes them to
 * QuietProtocolClientRuntime.openQuestion on its main thread.
 */
package com.example.quietprotocol.network;

import com.example.quietprotocol.client.QuietProtocolClientRuntime;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record QuestionOpenS2CPacket(String questionId, String translationKey, String stageName, int buttonDelayTicks) {
    public static void encode(QuestionOpenS2CPacket packet, FriendlyByteBuf buffer) {
        // The three strings go first, in the order decode reads them, then buttonDelayTicks via
        // m_130130_, matched by m_130242_ on the read side. Swapping any two strings would not
        // fail but would silently mix up the fields.
        buffer.m_130070_(packet.questionId);
        buffer.m_130070_(packet.translationKey);
        buffer.m_130070_(packet.stageName);
        buffer.m_130130_(packet.buttonDelayTicks);
    }

    public static QuestionOpenS2CPacket decode(FriendlyByteBuf buffer) {
        return new QuestionOpenS2CPacket(
                buffer.m_130277_(),
                buffer.m_130277_(),
                buffer.m_130277_(),
                buffer.m_130242_()
        );
    }

    public static void handle(QuestionOpenS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                QuietProtocolClientRuntime.openQuestion(
                        packet.questionId,
                        packet.translationKey,
                        packet.stageName,
                        packet.buttonDelayTicks
                )));
        context.setPacketHandled(true);
    }
}
