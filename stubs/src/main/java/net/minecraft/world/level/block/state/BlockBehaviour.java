// Stand-in for the host (Minecraft 1.20.1 with Forge 47): block settings and what a block state answers.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** The state properties with their default values. */
    protected Map<Property<?>, Comparable<?>> defaultValues() {
        return properties.states;
    }

    /** How a block behaves: hardness, shape, light, fluid and its state properties with defaults. */
    public static class Properties {
        float hardness;
        boolean collision = true;
        boolean occludes = true;
        boolean sturdy = true;
        boolean replaceable;
        boolean blockEntity;
        int light;
        FluidState fluid = FluidState.EMPTY;
        final Map<Property<?>, Comparable<?>> states = new LinkedHashMap<>();

        public static Properties of() {
            return new Properties();
        }

        /** Hardness; -1 is unbreakable. */
        public Properties strength(float hardness) {
            this.hardness = hardness;
            return this;
        }

        /** Walk-through: no collision, no full face, lets the sky through. */
        public Properties noCollission() {
            collision = false;
            return partial();
        }

        /** Lets light and the sky through but keeps a full shape (glass). */
        public Properties noOcclusion() {
            occludes = false;
            return this;
        }

        /** Not a full cube: no sturdy face and lets the sky through (doors, lanterns). */
        public Properties partial() {
            sturdy = false;
            occludes = false;
            return this;
        }

        public Properties replaceable() {
            replaceable = true;
            return this;
        }

        public Properties blockEntity() {
            blockEntity = true;
            return this;
        }

        /** Light given off; blocks with LIT give it only while lit. */
        public Properties lightLevel(int light) {
            this.light = light;
            return this;
        }

        public Properties fluid(FluidState fluid) {
            this.fluid = fluid;
            return this;
        }

        /** Adds a state property with its default value. */
        public <T extends Comparable<T>> Properties state(Property<T> property, T defaultValue) {
            states.put(property, defaultValue);
            return this;
        }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        private Properties props() {
            return ((BlockBehaviour) owner).properties;
        }

        /** getBlock */
        public Block m_60734_() {
            return owner;
        }

        /** is(Block) */
        public boolean m_60713_(Block block) {
            return owner == block;
        }

        /** is(TagKey): the block is in the tag. */
        public boolean m_204336_(TagKey<Block> tag) {
            return owner.getTags().contains(tag);
        }

        /** isAir */
        public boolean m_60795_() {
            return owner == Blocks.f_50016_;
        }

        /** hasBlockEntity */
        public boolean m_155947_() {
            return props().blockEntity;
        }

        /** canBeReplaced */
        public boolean m_247087_() {
            return props().replaceable;
        }

        /** getDestroySpeed: hardness, -1 unbreakable. */
        public float m_60800_(BlockGetter level, BlockPos pos) {
            return props().hardness;
        }

        /** isFaceSturdy: a full face that can hold another block. */
        public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
            return props().sturdy;
        }

        /** getFluidState */
        public FluidState m_60819_() {
            return props().fluid;
        }

        public boolean hasCollision() {
            return props().collision;
        }

        /** Stops sky light (full opaque cube, or a fluid). */
        public boolean blocksSky() {
            return props().occludes || !props().fluid.m_76178_();
        }

        public int getLightEmission() {
            Property<Boolean> lit = BlockStateProperties.f_61443_;
            return m_61138_(lit) && !m_61143_(lit) ? 0 : props().light;
        }
    }
}
