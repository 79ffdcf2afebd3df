// Stand-in for Minecraft's item (host); not the real class. There is one instance per id.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class class_1792 {
    private static final Map<class_2960, class_1792> ITEMS = new ConcurrentHashMap<>();
    private final class_6880.class_6883<class_1792> holder;

    private class_1792(class_2960 id) {
        holder = new class_6880.class_6883<>(new class_5321<>(id), this);
    }

    public static class_1792 of(class_2960 id) {
        return ITEMS.computeIfAbsent(id, class_1792::new);
    }

    public class_6880<class_1792> holder() {
        return holder;
    }

    @Override
    public String toString() {
        return holder.method_40237().method_29177().toString();
    }
}
