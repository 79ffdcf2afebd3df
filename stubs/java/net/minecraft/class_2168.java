// Stand-in for Minecraft's command source (host); not the real class. What it is sent is printed
// with a prefix for where it went: the player's chat, or the server console.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public final class class_2168 {
    private final class_3222 player;
    private final MinecraftServer server;
    private final int permissionLevel;

    /** A null player is the server console. */
    public class_2168(class_3222 player, MinecraftServer server, int permissionLevel) {
        this.player = player;
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public int permissionLevel() {
        return permissionLevel;
    }

    /**
     * broadcastToOps is ignored; Minecraft also tells other operators when it is true.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        System.out.println((player == null ? "[console] " : "[feedback] ") + feedback.get().getString());
    }

    public void method_9213(class_2561 message) {
        System.out.println((player == null ? "[console failure] " : "[failure] ") + message.getString());
    }

    public void method_45068(class_2561 message) {
        if (player != null) {
            player.method_64398(message);
        } else {
            System.out.println("[console] " + message.getString());
        }
    }

    public class_3222 method_44023() {
        return player;
    }

    public MinecraftServer method_9211() {
        return server;
    }
}
