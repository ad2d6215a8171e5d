// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a dimension's blocks, entities, time and weather.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import standin.Host;

public abstract class Level implements LevelAccessor {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = key("overworld");
    /** NETHER */
    public static final ResourceKey<Level> f_46429_ = key("the_nether");
    /** END */
    public static final ResourceKey<Level> f_46430_ = key("the_end");
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 320;

    /** isClientSide */
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final List<BiomeArea> biomes = new ArrayList<>();
    private final Map<ResourceKey<Biome>, Holder<Biome>> biomeHolders = new HashMap<>();
    protected final List<StructureStart> structures = new ArrayList<>();
    private long gameTime;
    private long dayTime;
    private boolean thundering;
    private BlockPos sharedSpawn;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.create(Registries.DIMENSION, new ResourceLocation("minecraft", path));
    }

    private static String at(BlockPos pos) {
        return pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** getServer: none for a client level. */
    public MinecraftServer m_7654_() {
        return null;
    }

    // ---- time and weather

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    /** getDayTime: not wrapped, so /24000 is the day count. */
    public long m_46468_() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /** Advances game and day time by one tick. */
    public void tickTime() {
        gameTime++;
        dayTime++;
    }

    /** isNight: time of day from 13000 to 23000. */
    public boolean m_46462_() {
        long time = Math.floorMod(dayTime, 24000L);
        return time >= 13000L && time < 23000L;
    }

    /** isThundering */
    public boolean m_46470_() {
        return thundering;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }

    /** How far the sky light is lowered now: 0 at noon, 11 at midnight, more in a storm. */
    public int getSkyDarken() {
        double sun = Math.cos(2.0 * Math.PI * (Math.floorMod(dayTime, 24000L) - 6000L) / 24000.0);
        double brightness = Math.max(0.0, Math.min(1.0, sun * 2.0 + 0.5));
        int darken = (int) Math.round((1.0 - brightness) * 11.0);
        return thundering ? Math.min(11, darken + 5) : darken;
    }

    // ---- blocks

    /** isLoaded: inside the world's bounds (every chunk stays loaded). */
    public boolean m_46749_(BlockPos pos) {
        return pos.m_123342_() >= MIN_Y && pos.m_123342_() < MAX_Y
                && Math.abs(pos.m_123341_()) < 30_000_000 && Math.abs(pos.m_123343_()) < 30_000_000;
    }

    /** getBlockState: air where nothing was placed. */
    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    /** getBlockEntity */
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** setBlock: true if the state changed; flag 2 shows the change to the client (printed). */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockPos key = pos.m_7949_();
        BlockState old = m_8055_(key);
        if (!m_46749_(key) || old.equals(state)) {
            return false;
        }
        if (state.m_60795_()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(key);
            BlockEntity entity = state.m_60734_().newBlockEntity(key, state);
            if (entity != null) {
                blockEntities.put(key, entity);
            }
        }
        if ((flags & 2) != 0) {
            Host.print("[world] " + (state.m_60795_() ? "removed " + old : "set " + state) + " at " + at(key));
        }
        return true;
    }

    /** removeBlock: replaced with air. */
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** destroyBlock: broken (false on air), dropping its item when asked. */
    public boolean m_7740_(BlockPos pos, boolean dropBlock, Entity breaker, int recursionLeft) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        Host.print("[world] broke " + state.m_60734_() + " at " + at(pos));
        Item item = BuiltInRegistries.ITEM.m_7745_(BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()));
        if (dropBlock && item != Items.AIR) {
            m_7967_(new ItemEntity(this, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, new ItemStack(item)));
        }
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 1);
    }

    /** sendBlockUpdated: the client is shown the block and its sign text (printed). */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        Host.print("[world] updated " + newState + " at " + at(pos)
                + (m_7702_(pos) instanceof SignBlockEntity sign ? ": " + sign.m_277142_() : ""));
    }

    /** playSound at the block centre (printed as heard). */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Host.print(String.format(Locale.ROOT, "[sound] %s at %.1f %.1f %.1f %s volume %s pitch %s", sound.getLocation(),
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, source.m_12676_(), volume, pitch));
    }

    /** playLocalSound: only a client level plays sounds locally; a server level has no speakers. */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    /** getHeightmapPos: same column, y one above the highest block of the heightmap's kind. */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        int top = MIN_Y - 1;
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            BlockPos p = entry.getKey();
            if (p.m_123341_() == pos.m_123341_() && p.m_123343_() == pos.m_123343_() && p.m_123342_() > top && type.test(entry.getValue())) {
                top = p.m_123342_();
            }
        }
        return new BlockPos(pos.m_123341_(), top + 1, pos.m_123343_());
    }

    /** canSeeSky: a dimension with a sky and nothing sky-blocking above. */
    public boolean m_45527_(BlockPos pos) {
        if (dimension != f_46428_) {
            return false;
        }
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            BlockPos p = entry.getKey();
            if (p.m_123341_() == pos.m_123341_() && p.m_123343_() == pos.m_123343_() && p.m_123342_() > pos.m_123342_() && entry.getValue().blocksSky()) {
                return false;
            }
        }
        return true;
    }

    /** getMaxLocalRawBrightness: sky light (15 less the darkening) or light from nearby lit blocks. */
    public int m_46803_(BlockPos pos) {
        int light = m_45527_(pos) ? 15 - getSkyDarken() : 0;
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            int emitted = entry.getValue().getLightEmission();
            if (emitted > light) {
                BlockPos p = entry.getKey();
                int distance = Math.abs(p.m_123341_() - pos.m_123341_()) + Math.abs(p.m_123342_() - pos.m_123342_())
                        + Math.abs(p.m_123343_() - pos.m_123343_());
                light = Math.max(light, emitted - distance);
            }
        }
        return light;
    }

    /** clip: walks the blocks along the ray; the first that stops it is a BLOCK hit, else MISS. */
    @Override
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 delta = context.getTo().subtract(from);
        int[] cell = {(int) Math.floor(from.f_82479_), (int) Math.floor(from.f_82480_), (int) Math.floor(from.f_82481_)};
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] d = {delta.f_82479_, delta.f_82480_, delta.f_82481_};
        int[] step = new int[3];
        double[] next = new double[3];
        double[] each = new double[3];
        for (int a = 0; a < 3; a++) {
            step[a] = d[a] > 0 ? 1 : d[a] < 0 ? -1 : 0;
            each[a] = step[a] == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(d[a]);
            double toBorder = step[a] > 0 ? cell[a] + 1 - start[a] : start[a] - cell[a];
            next[a] = step[a] == 0 ? Double.POSITIVE_INFINITY : toBorder * each[a];
        }
        Direction[][] faces = {{Direction.WEST, Direction.EAST}, {Direction.DOWN, Direction.UP}, {Direction.NORTH, Direction.SOUTH}};
        Direction face = Direction.UP;
        double t = 0.0;
        while (t <= 1.0) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            if (context.stops(m_8055_(pos))) {
                return new BlockHitResult(from.m_82549_(delta.m_82490_(t)), face, pos, t == 0.0);
            }
            int a = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            t = next[a];
            next[a] += each[a];
            cell[a] += step[a];
            face = faces[a][step[a] > 0 ? 0 : 1];
        }
        Vec3 to = context.getTo();
        return BlockHitResult.miss(to, face, BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
    }

    // ---- world spawn, biomes, structures

    /** getSharedSpawnPos: as set, else the surface at 0 0. */
    public BlockPos m_220360_() {
        return sharedSpawn != null ? sharedSpawn : m_5452_(Heightmap.Types.MOTION_BLOCKING, BlockPos.ZERO);
    }

    public void setSharedSpawnPos(BlockPos pos) {
        this.sharedSpawn = pos.m_7949_();
    }

    /** getBiome: the last area set over pos, plains elsewhere. */
    public Holder<Biome> m_204166_(BlockPos pos) {
        ResourceKey<Biome> biome = Biomes.PLAINS;
        for (BiomeArea area : biomes) {
            if (area.box().contains(pos)) {
                biome = area.biome();
            }
        }
        return biomeHolders.computeIfAbsent(biome, key -> new Holder.Reference<>(key, new Biome(key)));
    }

    public void setBiome(BlockPos min, BlockPos max, ResourceKey<Biome> biome) {
        biomes.add(new BiomeArea(box(null, min, max), biome));
    }

    /** Places a structure of this kind over the box min..max (corners inclusive). */
    public void setStructure(BlockPos min, BlockPos max, ResourceKey<Structure> structure) {
        structures.add(box(structure, min, max));
    }

    private static StructureStart box(ResourceKey<Structure> structure, BlockPos a, BlockPos b) {
        return new StructureStart(structure,
                new BlockPos(Math.min(a.m_123341_(), b.m_123341_()), Math.min(a.m_123342_(), b.m_123342_()), Math.min(a.m_123343_(), b.m_123343_())),
                new BlockPos(Math.max(a.m_123341_(), b.m_123341_()), Math.max(a.m_123342_(), b.m_123342_()), Math.max(a.m_123343_(), b.m_123343_())));
    }

    private record BiomeArea(StructureStart box, ResourceKey<Biome> biome) {
    }

    // ---- entities

    /** addFreshEntity: false if already there or removed; spawns are printed (players are not). */
    public boolean m_7967_(Entity entity) {
        if (entity.isRemoved() || entities.containsKey(entity.m_20148_())) {
            return false;
        }
        entity.setLevel(this);
        entities.put(entity.m_20148_(), entity);
        if (!(entity instanceof Player)) {
            Host.print("[world] spawned " + entity);
        }
        return true;
    }

    /** Takes the entity out of this level (discarded, or a player leaving). */
    public void removeEntity(Entity entity) {
        if (entities.remove(entity.m_20148_(), entity) && !(entity instanceof Player)) {
            Host.print("[world] removed " + entity);
        }
    }

    protected Entity entityById(UUID id) {
        return entities.get(id);
    }

    /** getEntities: those whose box meets the area, except one, passing the filter. */
    public List<Entity> m_6249_(Entity except, AABB area, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (entity != except && entity.m_20191_().intersects(area) && filter.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    /** Ticks every entity that is not a player (players are ticked by the server). */
    protected void tickEntities() {
        for (Entity entity : new ArrayList<>(entities.values())) {
            if (!(entity instanceof Player) && !entity.isRemoved()) {
                entity.tick();
            }
        }
    }
}
