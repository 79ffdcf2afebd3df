// Stand-in for Minecraft's item stack (host); not the real class.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** An item, a count and data components. */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    private final Map<ComponentType<?>, Object> components;
    private int count;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this(item, count, new HashMap<>());
    }

    private class_1799(class_1792 item, int count, Map<ComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public class_1792 getItem() {
        // This gives null for the empty stack, while Minecraft's getItem gives air for any empty
        // stack.
        return item;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public class_1799 method_7972() {
        return method_7960() ? field_8037 : new class_1799(item, count, new HashMap<>(components));
    }

    public boolean method_31574(class_1792 other) {
        return item == other;
    }

    /** A copy on another item, keeping count and components. */
    public class_1799 method_60503(class_1792 other) {
        return new class_1799(other, count, new HashMap<>(components));
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58695(ComponentType<T> type, T fallback) {
        // An unset component gives the fallback here, while Minecraft's stack first looks at its
        // item's default components.
        return (T) components.getOrDefault(type, fallback);
    }

    public <T> void method_57379(ComponentType<T> type, T value) {
        components.put(type, value);
    }

    public void method_57381(ComponentType<?> type) {
        components.remove(type);
    }

    public boolean method_53187(class_6885<class_1792> items) {
        return !method_7960() && items.method_40241(item.holder());
    }

    /** Same item and components, whatever the counts. */
    public static boolean method_31577(class_1799 first, class_1799 second) {
        if (first.method_7960() || second.method_7960()) {
            return first.method_7960() && second.method_7960();
        }
        return first.item == second.item && first.components.equals(second.components);
    }
}
