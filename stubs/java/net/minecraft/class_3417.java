// Stand-in for Minecraft's sound events (host); not the real class.
package net.minecraft;

public final class class_3417 {
    public static final String field_15119 = "class_3417.field_15119";

    private class_3417() {
    }
}
