// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a player on the server, with the host's action hooks.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.FillBucketEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.level.BlockEvent;
import standin.Host;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private int permissionLevel;
    private BlockPos respawnPosition;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid) {
        super(level, uuid, name);
        this.server = server;
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** getRespawnPosition: bed or anchor, null if none. */
    public BlockPos m_8961_() {
        return respawnPosition;
    }

    public void setRespawnPosition(BlockPos pos) {
        this.respawnPosition = pos == null ? null : pos.m_7949_();
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    /** hasPermissions: operator level at least this. */
    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, permissionLevel);
    }

    /** sendSystemMessage: a chat line on this player's client. */
    public void m_213846_(Component message) {
        m_5661_(message, false);
    }

    /** addEffect: the client is sent the new effect, shown on its HUD (printed). */
    @Override
    public boolean m_7292_(MobEffectInstance effect) {
        boolean added = super.m_7292_(effect);
        if (added) {
            Host.print("[world] effect " + effect + " on " + m_5446_().getString());
        }
        return added;
    }

    /** Alive again at the respawn position or world spawn, in the overworld. */
    public void respawn() {
        revive();
        stopSleeping();
        ServerLevel overworld = server.m_129783_();
        if (m_9236_() != overworld) {
            m_9236_().removeEntity(this);
            overworld.m_7967_(this);
        }
        BlockPos at = respawnPosition != null ? respawnPosition : overworld.m_220360_();
        m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, m_146908_(), 0.0F);
    }

    // ---- host actions: each posts its Forge event as Forge does, then does what the game does

    /** Takes a crafted result: ItemCraftedEvent, then into the inventory. */
    public void craft(ItemStack result) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(this, result, m_150109_()));
        m_150109_().add(result.copy());
    }

    /** Takes a smelted result out of a furnace: ItemSmeltedEvent, then into the inventory. */
    public void smelt(ItemStack result) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemSmeltedEvent(this, result));
        m_150109_().add(result.copy());
    }

    /** Touches an item on the ground: EntityItemPickupEvent, then into the inventory (the rest stays). */
    public boolean pickUp(ItemEntity item) {
        if (item.isRemoved() || item.m_9236_() != m_9236_() || MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(this, item))) {
            return false;
        }
        ItemStack rest = item.m_32055_().copy();
        if (m_150109_().add(rest)) {
            item.m_146870_();
        } else {
            item.setItem(rest);
        }
        return true;
    }

    /** Places a block: EntityPlaceEvent, then set (a door gets its upper half too). */
    public boolean placeBlock(BlockPos pos, BlockState state) {
        Level level = m_9236_();
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, this)) || !level.m_7731_(pos, state, 3)) {
            return false;
        }
        if (state.m_60734_() instanceof DoorBlock) {
            level.m_7731_(pos.m_7494_(), state.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER), 3);
        }
        return true;
    }

    /** Breaks a block: BreakEvent, then destroyed with its drop. */
    public boolean breakBlock(BlockPos pos) {
        Level level = m_9236_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, this))) {
            return false;
        }
        return level.m_7740_(pos, true, this, 512);
    }

    /** Finishes eating or drinking the stack: one is used up, then LivingEntityUseItemEvent.Finish. */
    public void finishUsingItem(ItemStack stack) {
        ItemStack used = stack.copy();
        stack.shrink(1);
        MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, used, 0, stack));
    }

    /**
     * Uses the first empty bucket in the main slots on the target: FillBucketEvent (filled bucket
     * null, as Forge posts it), then a fluid there is taken and the bucket becomes the filled one.
     */
    public boolean useBucket(HitResult target) {
        Inventory inventory = m_150109_();
        int slot = 0;
        while (slot < 36 && !inventory.f_35974_.get(slot).m_150930_(Items.f_42446_)) {
            slot++;
        }
        if (slot == 36) {
            return false;
        }
        ItemStack bucket = inventory.f_35974_.get(slot);
        FillBucketEvent event = new FillBucketEvent(this, bucket, m_9236_(), target);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        ItemStack filled = event.getFilledBucket();
        if (filled == null) {
            if (!(target instanceof BlockHitResult hit) || hit.m_6662_() != HitResult.Type.BLOCK) {
                return false;
            }
            FluidState fluid = m_9236_().m_8055_(hit.m_82425_()).m_60819_();
            if (fluid.m_76178_()) {
                return false;
            }
            m_9236_().m_7731_(hit.m_82425_(), Blocks.f_50016_.m_49966_(), 3);
            filled = new ItemStack(fluid.getBucket());
        }
        bucket.shrink(1);
        if (bucket.m_41619_()) {
            inventory.f_35974_.set(slot, filled);
        } else {
            inventory.add(filled);
        }
        return true;
    }

    /** Lies down in a bed: PlayerSleepInBedEvent, respawn point set, asleep at night or in a storm. */
    public boolean sleepInBed(BlockPos pos) {
        MinecraftForge.EVENT_BUS.post(new PlayerSleepInBedEvent(this, pos));
        setRespawnPosition(pos);
        if (!m_9236_().m_46462_() && !m_9236_().m_46470_()) {
            m_5661_(Component.m_237113_("You can sleep only at night or during thunderstorms"), true);
            return false;
        }
        sleepingPos = pos.m_7949_();
        return true;
    }

    /** Goes through a portal to the surface of the matching column (x and z scaled by 8 for the nether). */
    public void changeDimension(ServerLevel destination) {
        ServerLevel from = m_284548_();
        if (destination == from) {
            return;
        }
        double scale = from.m_46472_() == Level.f_46429_ ? 8.0 : destination.m_46472_() == Level.f_46429_ ? 0.125 : 1.0;
        BlockPos column = BlockPos.m_274561_(m_20185_() * scale, 0, m_20189_() * scale);
        BlockPos at = destination.m_5452_(Heightmap.Types.MOTION_BLOCKING, column);
        from.removeEntity(this);
        destination.m_7967_(this);
        m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, m_146908_(), getXRot());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), destination.m_46472_()));
    }
}
