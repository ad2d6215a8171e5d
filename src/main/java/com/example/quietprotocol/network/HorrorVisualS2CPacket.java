/*
 * Sends a visual effect trigger from server to client: an effect key, a duration in ticks, an
 * intensity and a seed are serialized, then passed unchanged to
 * HorrorClientRuntime.triggerVisualEffect on the client's main thread.
 */
package com.example.quietprotocol.network;

import com.example.quietprotocol.client.HorrorClientRuntime;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record HorrorVisualS2CPacket(String effectKey, int durationTicks, float intensity, int seed) {
    public static void encode(HorrorVisualS2CPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130070_(packet.effectKey);
        // durationTicks is written with m_130130_ and read back with m_130242_, while seed uses
        // the writeInt/readInt pair; each pairing must stay matched.
        buffer.m_130130_(packet.durationTicks);
        buffer.writeFloat(packet.intensity);
        buffer.writeInt(packet.seed);
    }

    public static HorrorVisualS2CPacket decode(FriendlyByteBuf buffer) {
        return new HorrorVisualS2CPacket(
                buffer.m_130277_(),
                buffer.m_130242_(),
                buffer.readFloat(),
                buffer.readInt()
        );
    }

    public static void handle(HorrorVisualS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Only the client distribution runs the effect; anywhere else the enqueued task does
        // nothing.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                HorrorClientRuntime.triggerVisualEffect(
                        packet.effectKey,
                        packet.durationTicks,
                        packet.intensity,
                        packet.seed
                )));
        context.setPacketHandled(true);
    }
}
