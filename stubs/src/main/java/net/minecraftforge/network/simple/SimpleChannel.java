// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a channel looped back between the server and the one client.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import standin.Host;

public class SimpleChannel {
    private record Codec<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
        void encode(Object message, FriendlyByteBuf buffer) {
            buffer.writeByte(id);
            encoder.accept(type.cast(message), buffer);
        }

        void receive(FriendlyByteBuf buffer, NetworkEvent.Context context) {
            M message = decoder.apply(buffer);
            context.enqueueWork(() -> consumer.accept(message, () -> context));
            context.setPacketHandled(true);
        }
    }

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepts;
    private final Predicate<String> serverAccepts;
    private final Map<Integer, Codec<?>> byId = new HashMap<>();
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        this.name = name;
        this.version = version;
        this.clientAccepts = clientAccepts;
        this.serverAccepts = serverAccepts;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id) {
        return new MessageBuilder<>(this, type, id);
    }

    /** Host: whether the client and the server each accept the version the other side reports. */
    public boolean acceptsVersion() {
        String reported = version.get();
        return clientAccepts.test(reported) && serverAccepts.test(reported);
    }

    /** Delivers to the local client when it is one of the target players; other players have no connection here. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.players()) {
            if (player != null && player == Host.clientConnection) {
                deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
            }
        }
    }

    /** Delivers to the server, sent by the player the local client is connected as. */
    public <M> void sendToServer(M message) {
        if (Host.clientConnection != null) {
            deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, Host.clientConnection));
        }
    }

    private void deliver(Object message, NetworkEvent.Context context) {
        // Forge compares protocol versions once, during the connection handshake, and refuses the
        // connection. This stub checks on every delivery and drops only that message, with a
        // logged error.
        if (!acceptsVersion()) {
            Host.print("[error] Channel " + name + " refused: protocol version " + version.get() + " not accepted");
            return;
        }
        Codec<?> codec = byType.get(message.getClass());
        if (codec == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on channel " + name);
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        codec.encode(message, buffer);
        // Unlike Forge, the message never crosses a connection: the buffer just written is read
        // back straight away in this process.
        Codec<?> receiver = byId.get((int) buffer.readUnsignedByte());
        receiver.receive(buffer, context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id) {
            if (id < 0 || id > 255) {
                throw new IllegalArgumentException("Message id out of range: " + id);
            }
            this.channel = channel;
            this.type = type;
            this.id = id;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> value) {
            encoder = value;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> value) {
            decoder = value;
            return this;
        }

        /** The handler runs on the receiving side's main thread, and the packet is marked handled. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> value) {
            consumer = value;
            return this;
        }

        public void add() {
            if (encoder == null || decoder == null || consumer == null) {
                throw new IllegalStateException("Message " + type.getName() + " needs an encoder, a decoder and a consumer");
            }
            Codec<M> codec = new Codec<>(id, type, encoder, decoder, consumer);
            channel.byId.put(id, codec);
            channel.byType.put(type, codec);
        }
    }
}
