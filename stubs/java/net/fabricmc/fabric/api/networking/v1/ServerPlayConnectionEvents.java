// Stand-in for Fabric API's play connection events (host); not the real class.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayConnectionEvents {
    public static final Event<Join> JOIN = new Event<>();

    private ServerPlayConnectionEvents() {
    }

    public interface Join {
        void onPlayReady(Handler handler, Object sender, MinecraftServer server);
    }

    /** The joining player's connection. */
    public record Handler(class_3222 method_32311) {
    }
}
