// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a server-side level with saved data and structures.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final StructureManager structureManager = new StructureManager(structures);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        Path dir = dimension == f_46429_ ? server.getWorldPath().resolve("DIM-1")
                : dimension == f_46430_ ? server.getWorldPath().resolve("DIM1") : server.getWorldPath();
        this.dataStorage = new DimensionDataStorage(dir.resolve("data"));
    }

    /** getServer */
    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** structureManager */
    public StructureManager m_215010_() {
        return structureManager;
    }

    /** getEntity: a loaded entity by UUID, or null. */
    public Entity m_8791_(UUID id) {
        return entityById(id);
    }

    /** The players in this level. */
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerPlayer player : server.m_6846_().getPlayers()) {
            if (player.m_9236_() == this) {
                players.add(player);
            }
        }
        return players;
    }

    /** One tick: time passes, a night slept through by everyone ends, entities tick. */
    public void tick() {
        tickTime();
        List<ServerPlayer> players = players();
        if (!players.isEmpty() && players.stream().allMatch(ServerPlayer::isSleepingLongEnough)) {
            setDayTime((m_46468_() / 24000L + 1L) * 24000L);
            setThundering(false);
            players.forEach(ServerPlayer::stopSleeping);
        }
        tickEntities();
    }
}
