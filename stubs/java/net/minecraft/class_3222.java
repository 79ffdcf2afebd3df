// Stand-in for Minecraft's server player (host); not the real class. Chat sent to it is printed.
package net.minecraft;

public class class_3222 extends class_1657 {
    private final ServerLevel level;

    public class_3222(String name, ServerLevel level) {
        super(name);
        this.level = level;
    }

    public void method_64398(class_2561 message) {
        System.out.println("[chat] " + message.getString());
    }

    public ServerLevel method_51469() {
        return level;
    }

    /**
     * A fixed position here, not where the player stands.
     */
    public BlockPos method_24515() {
        return new BlockPos(0, 64, 0);
    }
}
