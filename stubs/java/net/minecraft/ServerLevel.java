// Stand-in for Minecraft's server world (host); not the real class. Sounds played in it are printed.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public final class ServerLevel {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    /**
     * Only prints, unlike Minecraft; volume, pitch and the excluded player are ignored.
     */
    public void method_8396(class_1657 except, BlockPos pos, String sound, class_3419 category, float volume, float pitch) {
        System.out.println("[sound] " + sound + " " + category + " at " + pos.x() + " " + pos.y() + " " + pos.z());
    }
}
