// Stand-in for Fabric API's Event: listeners are registered, and the invoker calls each in turn.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /** The factory turns the live listener list into one invoker. */
    public Event(Function<List<T>, T> invokerFactory) {
        this.invoker = invokerFactory.apply(listeners);
    }

    public void register(T listener) {
        // Registering during dispatch throws ConcurrentModificationException here, unlike Fabric.
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }
}
