// Stand-in for the host (Minecraft 1.20.1 with Forge 47): where the loading mod registers its configs.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private final List<ModConfig> configs = new ArrayList<>();

    private ModLoadingContext() {
    }

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** Registers a config for the mod being loaded: the @Mod class whose code is on the call stack. */
    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
        String modId = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
                .walk(frames -> frames.map(frame -> frame.getDeclaringClass().getAnnotation(Mod.class))
                        .filter(Objects::nonNull).findFirst())
                .orElseThrow(() -> new IllegalStateException("registerConfig called outside mod construction"))
                .value();
        configs.add(new ModConfig(type, spec, modId));
    }

    /** Host: the configs registered so far, in order. */
    public List<ModConfig> getConfigs() {
        return Collections.unmodifiableList(configs);
    }
}
