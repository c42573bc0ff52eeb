// Stand-in for the host HUD mod's event bus: delivers each event to the subscribers of its type
// and logs it.
package com.calderel.simplecps.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CalderelHudEventBus {
    private static final Logger LOGGER = LoggerFactory.getLogger("simplecps");
    private static final CalderelHudEventBus INSTANCE = new CalderelHudEventBus();

    private final List<Subscriber<?>> subscribers = new ArrayList<>();

    public static CalderelHudEventBus getInstance() {
        return INSTANCE;
    }

    public <T> void subscribe(Class<T> type, Consumer<T> handler) {
        subscribers.add(new Subscriber<>(type, handler));
    }

    public void emit(Object event) {
        LOGGER.info("event {}", event);
        for (Subscriber<?> subscriber : List.copyOf(subscribers)) {
            subscriber.deliver(event);
        }
    }

    private record Subscriber<T>(Class<T> type, Consumer<T> handler) {
        void deliver(Object event) {
            if (type.isInstance(event)) {
                handler.accept(type.cast(event));
            }
        }
    }
}
