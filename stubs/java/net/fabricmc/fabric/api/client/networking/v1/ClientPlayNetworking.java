// Stand-in for Fabric API's client networking (host); not the real class. A payload is encoded
// with its registered codec, decoded, and handed to the server's receiver for the connected player.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ClientPlayNetworking {
    private static class_3222 connection;

    private ClientPlayNetworking() {
    }

    public static void connect(class_3222 serverPlayer) {
        connection = serverPlayer;
    }

    /** True when a codec is registered and the server has a receiver for the type. */
    public static boolean canSend(class_8710.class_9154<?> type) {
        return connection != null && PayloadTypeRegistry.playC2S().codec(type) != null && ServerPlayNetworking.receiver(type) != null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void send(T payload) {
        class_8710.class_9154<T> type = (class_8710.class_9154<T>) payload.method_56479();
        if (!canSend(type)) {
            throw new IllegalStateException("Cannot send payload " + type.id() + ": not registered");
        }
        class_9139<class_9129, T> codec = PayloadTypeRegistry.playC2S().codec(type);
        class_9129 buffer = new class_9129();
        codec.encode(buffer, payload);
        // Delivers to the server receiver at once on this thread; Fabric API sends it over the
        // network.
        ServerPlayNetworking.receiver(type).receive(codec.decode(buffer), new ServerPlayNetworking.Context(connection));
    }
}
