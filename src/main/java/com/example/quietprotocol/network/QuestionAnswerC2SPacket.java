/*
 * Carries a player's yes/no answer to a question from client to server. The server passes it to
 * QuestionManager.submitAnswer and replies to the same player with a QuestionAnswerResultS2CPacket
 * built from the outcome.
 */
package com.example.quietprotocol.network;

import com.example.quietprotocol.question.QuestionManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public record QuestionAnswerC2SPacket(String questionId, boolean yes) {
    public static void encode(QuestionAnswerC2SPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130070_(packet.questionId);
        buffer.writeBoolean(packet.yes);
    }

    public static QuestionAnswerC2SPacket decode(FriendlyByteBuf buffer) {
        return new QuestionAnswerC2SPacket(buffer.m_130277_(), buffer.readBoolean());
    }

    public static void handle(QuestionAnswerC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The sender is read before enqueueing and checked inside the task; with no sender the
        // answer is dropped and no reply is sent.
        ServerPlayer sender = context.getSender();
        context.enqueueWork(() -> {
            if (sender != null) {
                QuestionManager.AnswerSubmissionResult result = QuestionManager.submitAnswer(sender, packet.questionId, packet.yes);
                // A reply goes out for every submission, accepted or not, echoing the original
                // questionId alongside the result's accepted, closeScreen and messageKey.
                NetworkHandler.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> sender),
                        new QuestionAnswerResultS2CPacket(packet.questionId, result.accepted(), result.closeScreen(), result.messageKey())
                );
            }
        });
        context.setPacketHandled(true);
    }
}
