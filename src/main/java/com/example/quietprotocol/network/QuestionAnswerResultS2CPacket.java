/*
 * Reports the server's verdict on an answer back to the client: the question id, the accepted and
 * closeScreen flags, and an optional message key. The client passes them to
 * QuietProtocolClientRuntime.handleQuestionAnswerResult on its main thread.
 */
package com.example.quietprotocol.network;

import com.example.quietprotocol.client.QuietProtocolClientRuntime;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record QuestionAnswerResultS2CPacket(String questionId, boolean accepted, boolean closeScreen, String messageKey) {
    public static void encode(QuestionAnswerResultS2CPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130070_(packet.questionId);
        buffer.writeBoolean(packet.accepted);
        buffer.writeBoolean(packet.closeScreen);
        // A missing message key travels as an empty string
        buffer.m_130070_(packet.messageKey == null ? "" : packet.messageKey);
    }

    public static QuestionAnswerResultS2CPacket decode(FriendlyByteBuf buffer) {
        String questionId = buffer.m_130277_();
        boolean accepted = buffer.readBoolean();
        boolean closeScreen = buffer.readBoolean();
        String messageKey = buffer.m_130277_();
        // Any blank key maps back to null, so a null key round-trips, but a key such as " " made
        // only of spaces also arrives as null. The handler therefore receives either null or a key
        // with visible characters.
        return new QuestionAnswerResultS2CPacket(questionId, accepted, closeScreen, messageKey.isBlank() ? null : messageKey);
    }

    public static void handle(QuestionAnswerResultS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                QuietProtocolClientRuntime.handleQuestionAnswerResult(
                        packet.questionId,
                        packet.accepted,
                        packet.closeScreen,
                        packet.messageKey
                )));
        context.setPacketHandled(true);
    }
}
