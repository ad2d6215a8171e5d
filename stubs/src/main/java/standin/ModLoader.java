// Stand-in for the host (Minecraft 1.20.1 with Forge 47): loads the mod as FML does. Not part of the mod.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final List<String> HOST_PACKAGES = List.of("net/", "com/mojang/", "standin/");
    private static Object mod;

    private ModLoader() {
    }

    /**
     * Constructs the @Mod class, registers its event subscribers, fires the registers, loads its
     * configs from gameDir/config and registers key mappings on a client. A second call in the same
     * JVM only loads the configs again, from the new gameDir. Returns the mod instance.
     */
    public static Object load(Path gameDir, Dist dist) throws Exception {
        if (mod == null) {
            construct(dist);
        }
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            // Every config type, SERVER included, is loaded from gameDir/config in this stub,
            // unlike Forge, which loads SERVER configs from the world's serverconfig folder.
            Path file = gameDir.resolve("config").resolve(config.getFileName());
            Files.createDirectories(file.getParent());
            ((ForgeConfigSpec) config.getSpec()).load(file);
            System.out.println("[loader] config " + file);
        }
        return mod;
    }

    private static void construct(Dist dist) throws Exception {
        Host.dist = dist;
        BuiltInRegistries.bootStrap();
        List<Class<?>> classes = modClasses();
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Mod.class)) {
                mod = type.getDeclaredConstructor().newInstance();
                System.out.println("[loader] constructed mod " + type.getAnnotation(Mod.class).value());
            }
        }
        if (mod == null) {
            throw new IllegalStateException("No @Mod class found");
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // Only the dist list is checked here, so every subscriber class is registered whatever
            // its modid, unlike Forge, which also matches the modid.
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        // Only one RegisterEvent is posted here, and no setup events such as FMLCommonSetupEvent
        // follow, whereas Forge posts RegisterEvent once per registry and then fires the setup
        // events.
        modBus.post(new RegisterEvent());
        if (dist == Dist.CLIENT) {
            modBus.post(new RegisterKeyMappingsEvent());
        }
    }

    /** The classes in the class folder or jar that holds META-INF/mods.toml, host packages left out. */
    private static List<Class<?>> modClasses() throws IOException, URISyntaxException, ClassNotFoundException {
        ClassLoader loader = ModLoader.class.getClassLoader();
        URL toml = loader.getResource("META-INF/mods.toml");
        if (toml == null) {
            throw new IllegalStateException("META-INF/mods.toml is not on the class path");
        }
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            String jar = toml.getPath().substring("file:".length(), toml.getPath().indexOf("!/"));
            try (FileSystem fs = FileSystems.newFileSystem(Path.of(jar))) {
                collect(fs.getPath("/"), names);
            }
        } else {
            collect(Path.of(toml.toURI()).getParent().getParent(), names);
        }
        Collections.sort(names);
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            classes.add(Class.forName(name, false, loader));
        }
        return classes;
    }

    private static void collect(Path root, List<String> names) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            files.map(file -> root.relativize(file).toString().replace('\\', '/'))
                    .filter(name -> name.endsWith(".class") && HOST_PACKAGES.stream().noneMatch(name::startsWith))
                    .forEach(name -> names.add(name.substring(0, name.length() - ".class".length()).replace('/', '.')));
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
    }
}
