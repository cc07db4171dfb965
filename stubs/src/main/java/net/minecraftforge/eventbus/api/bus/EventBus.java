// Stand-in for Forge's EventBus: the listeners of one event type, called in priority order when it is posted.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

public final class EventBus<T> {
    private record Listener<T>(byte priority, Consumer<T> consumer) {
    }

    private final List<Listener<T>> listeners = new ArrayList<>();

    public static <T> EventBus<T> create(Class<T> type) {
        return new EventBus<>();
    }

    public void addListener(Consumer<T> listener) {
        addListener((byte) 0, listener);
    }

    /** Higher priorities are called first; equal ones in the order they were added. */
    public synchronized void addListener(byte priority, Consumer<T> listener) {
        listeners.add(new Listener<>(priority, listener));
        listeners.sort(Comparator.comparingInt(added -> -added.priority()));
    }

    public boolean post(T event) {
        List<Listener<T>> now;
        synchronized (this) {
            now = List.copyOf(listeners);
        }
        now.forEach(listener -> listener.consumer().accept(event));
        return false;
    }
}
