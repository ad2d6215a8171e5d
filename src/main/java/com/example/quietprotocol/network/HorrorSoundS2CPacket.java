/*
 * Carries a sound request from server to client: the server encodes a sound id, a world position,
 * a source name, volume and pitch. The client decodes them and hands them to
 * HorrorClientRuntime.playLocalSound on its main thread. Both encode and decode depend on one
 * fixed field order.
 */
package com.example.quietprotocol.network;

import com.example.quietprotocol.client.HorrorClientRuntime;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record HorrorSoundS2CPacket(String soundId, double x, double y, double z, String sourceName, float volume, float pitch) {
    /**
     * Write order is string, three doubles, string, two floats, and decode reads in the same
     * order; changing one side without the other misreads every later field.
     */
    public static void encode(HorrorSoundS2CPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130070_(packet.soundId);
        buffer.writeDouble(packet.x);
        buffer.writeDouble(packet.y);
        buffer.writeDouble(packet.z);
        buffer.m_130070_(packet.sourceName);
        buffer.writeFloat(packet.volume);
        buffer.writeFloat(packet.pitch);
    }

    public static HorrorSoundS2CPacket decode(FriendlyByteBuf buffer) {
        return new HorrorSoundS2CPacket(
                buffer.m_130277_(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.m_130277_(),
                buffer.readFloat(),
                buffer.readFloat()
        );
    }

    public static void handle(HorrorSoundS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // DistExecutor limits the call to the client distribution, so a dedicated server never
        // touches client classes here.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                HorrorClientRuntime.playLocalSound(
                        packet.soundId,
                        packet.x,
                        packet.y,
                        packet.z,
                        packet.sourceName,
                        packet.volume,
                        packet.pitch
                )));
        context.setPacketHandled(true);
    }
}
