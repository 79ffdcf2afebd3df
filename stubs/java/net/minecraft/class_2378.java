// Stand-in for Minecraft's registry (host); not the real class.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

public final class class_2378<T> {
    private final Map<class_2960, class_6880.class_6883<T>> entries = new LinkedHashMap<>();

    public void register(class_2960 id, T value) {
        // A repeated id replaces its entry here, while Minecraft's registry rejects duplicates.
        entries.put(id, new class_6880.class_6883<>(new class_5321<>(id), value));
    }

    public Optional<class_6880.class_6883<T>> get(class_2960 id) {
        return Optional.ofNullable(entries.get(id));
    }

    public Stream<class_6880.class_6883<T>> method_42017() {
        return entries.values().stream();
    }
}
