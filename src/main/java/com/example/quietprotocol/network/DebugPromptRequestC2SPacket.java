/*
 * Defines an empty client-to-server request that makes the server open the fixed question
 * "uneasy_comfortable_here" for the sending player. The server only does this when the debug
 * keybind is enabled in config and the sender passes the server checks. Nothing is written to or
 * read from the buffer, so encode does nothing and decode just returns a new instance.
 */
package com.example.quietprotocol.network;

import com.example.quietprotocol.config.QuietProtocolConfig;
import com.example.quietprotocol.question.QuestionManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record DebugPromptRequestC2SPacket() {
    public static void encode(DebugPromptRequestC2SPacket packet, FriendlyByteBuf buffer) {
    }

    public static DebugPromptRequestC2SPacket decode(FriendlyByteBuf buffer) {
        return new DebugPromptRequestC2SPacket();
    }

    public static void handle(DebugPromptRequestC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer sender = context.getSender();
        context.enqueueWork(() -> {
            // On a dedicated server only players with permission level 2 may trigger the debug prompt
            boolean isAllowedDebugSender = sender != null
                    && QuietProtocolConfig.debugKeybindEnabled()
                    && sender.m_20194_() != null
                    && (!sender.m_20194_().m_6982_() || sender.m_20310_(2));
            if (isAllowedDebugSender) {
                // The question id is fixed here, so every accepted request opens the same question
                // whatever the packet holds.
                QuestionManager.forceOpenQuestion(sender, "uneasy_comfortable_here");
            }
        });
        context.setPacketHandled(true);
    }
}
