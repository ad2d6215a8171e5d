// Stand-in for the host (Minecraft 1.20.1 with Forge 47): the vanilla sounds the mod plays, registered under their ids.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /** AMBIENT_CAVE */
    public static final Holder.Reference<SoundEvent> f_11689_ = registerForHolder("ambient.cave");
    /** AMBIENT_SOUL_SAND_VALLEY_ADDITIONS */
    public static final Holder.Reference<SoundEvent> f_12219_ = registerForHolder("ambient.soul_sand_valley.additions");
    /** AMBIENT_SOUL_SAND_VALLEY_LOOP */
    public static final Holder.Reference<SoundEvent> f_12272_ = registerForHolder("ambient.soul_sand_valley.loop");
    /** NOTE_BLOCK_HAT */
    public static final Holder.Reference<SoundEvent> f_12215_ = registerForHolder("block.note_block.hat");
    /** NOTE_BLOCK_SNARE */
    public static final Holder.Reference<SoundEvent> f_12217_ = registerForHolder("block.note_block.snare");
    /** CHAIN_HIT */
    public static final SoundEvent f_11744_ = register("block.chain.hit");
    /** BAT_LOOP */
    public static final SoundEvent f_11734_ = register("entity.bat.loop");
    /** IRON_DOOR_CLOSE */
    public static final SoundEvent f_12055_ = register("block.iron_door.close");
    /** IRON_TRAPDOOR_CLOSE */
    public static final SoundEvent f_12011_ = register("block.iron_trapdoor.close");
    /** CHAIN_STEP */
    public static final SoundEvent f_11746_ = register("block.chain.step");
    /** REDSTONE_TORCH_BURNOUT */
    public static final SoundEvent f_12374_ = register("block.redstone_torch.burnout");
    /** AMETHYST_BLOCK_CHIME */
    public static final SoundEvent f_144243_ = register("block.amethyst_block.chime");
    /** LEVER_CLICK */
    public static final SoundEvent f_12088_ = register("block.lever.click");
    /** METAL_PRESSURE_PLATE_CLICK_ON */
    public static final SoundEvent f_12067_ = register("block.metal_pressure_plate.click_on");
    /** METAL_PRESSURE_PLATE_CLICK_OFF */
    public static final SoundEvent f_12066_ = register("block.metal_pressure_plate.click_off");
    /** CHAIN_PLACE */
    public static final SoundEvent f_11745_ = register("block.chain.place");
    /** CREEPER_PRIMED */
    public static final SoundEvent f_11837_ = register("entity.creeper.primed");
    /** SCULK_CLICKING */
    public static final SoundEvent f_144212_ = register("block.sculk_sensor.clicking");
    /** ENDERMAN_STARE */
    public static final SoundEvent f_11851_ = register("entity.enderman.stare");
    /** WARDEN_NEARBY_CLOSE */
    public static final SoundEvent f_215766_ = register("entity.warden.nearby_close");
    /** WARDEN_TENDRIL_CLICKS */
    public static final SoundEvent f_215774_ = register("entity.warden.tendril_clicks");
    /** FENCE_GATE_CLOSE */
    public static final SoundEvent f_11872_ = register("block.fence_gate.close");
    /** WOODEN_TRAPDOOR_CLOSE */
    public static final SoundEvent f_12628_ = register("block.wooden_trapdoor.close");
    /** WOODEN_DOOR_CLOSE */
    public static final SoundEvent f_12626_ = register("block.wooden_door.close");
    /** UI_TOAST_IN */
    public static final SoundEvent f_12497_ = register("ui.toast.in");
    /** ITEM_PICKUP */
    public static final SoundEvent f_12019_ = register("entity.item.pickup");

    private SoundEvents() {
    }

    private static SoundEvent register(String path) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        return BuiltInRegistries.f_256894_.register(id, SoundEvent.m_262824_(id));
    }

    private static Holder.Reference<SoundEvent> registerForHolder(String path) {
        SoundEvent sound = register(path);
        // In this stub the Holder.Reference is built here around the sound, apart from the
        // registry. Vanilla instead returns the registry's own reference from
        // Registry.registerForHolder.
        return new Holder.Reference<>(ResourceKey.create(Registries.SOUND_EVENT, sound.getLocation()), sound);
    }
}
