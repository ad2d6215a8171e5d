// Stand-in for the host (Minecraft 1.20.1 with Forge 47): collects entries and registers them on RegisterEvent.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean registered;

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        if (registered) {
            throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        }
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.put(object, supplier);
        return object;
    }

    /** Listens on the mod bus; on the first RegisterEvent every supplier runs and its value enters the registry. */
    public void register(IEventBus bus) {
        // Forge posts RegisterEvent once per registry, and its DeferredRegister acts only on the
        // event for its own registry key. This stub fills every entry on the first RegisterEvent
        // of any kind.
        bus.addListener(RegisterEvent.class, event -> {
            if (registered) {
                return;
            }
            registered = true;
            entries.forEach(this::registerEntry);
        });
    }

    @SuppressWarnings("unchecked")
    private <I extends T> void registerEntry(RegistryObject<I> object, Supplier<? extends T> supplier) {
        I value = (I) supplier.get();
        registry.register(object.getId(), value);
        object.fill(value);
    }
}
