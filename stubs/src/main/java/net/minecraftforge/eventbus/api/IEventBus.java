// Stand-in for the host (Minecraft 1.20.1 with Forge 47): an event bus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

import net.minecraftforge.eventbus.EventBus;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods; any other object its instance methods. */
    void register(Object target);

    <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

    /** Delivers the event to every matching listener in registration order; true if it was cancelled. */
    boolean post(Event event);

    static IEventBus create() {
        return new EventBus();
    }
}
