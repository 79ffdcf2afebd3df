// Stand-in for Fabric API's event (host); not the real class.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

/** Listeners in the order they were registered; the host calls them. */
public final class Event<T> {
    /**
     * Fabric API exposes invoker(), not a listener list.
     */
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    public List<T> listeners() {
        return listeners;
    }
}
