// Stand-in for Fabric API's payload type registry (host); not the real class.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry PLAY_C2S = new PayloadTypeRegistry();
    private final Map<class_8710.class_9154<?>, class_9139<class_9129, ?>> codecs = new HashMap<>();

    public static PayloadTypeRegistry playC2S() {
        return PLAY_C2S;
    }

    public <T extends class_8710> PayloadTypeRegistry register(class_8710.class_9154<T> type, class_9139<class_9129, T> codec) {
        // A repeated type silently replaces its codec; Fabric API throws IllegalArgumentException
        // instead.
        codecs.put(type, codec);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_8710> class_9139<class_9129, T> codec(class_8710.class_9154<T> type) {
        return (class_9139<class_9129, T>) codecs.get(type);
    }
}
