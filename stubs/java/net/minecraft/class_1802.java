// Stand-in for Minecraft's item list (host); not the real class.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8529 = class_1792.of(class_2960.method_60655("minecraft", "book"));
    public static final class_1792 field_8598 = class_1792.of(class_2960.method_60655("minecraft", "enchanted_book"));

    private class_1802() {
    }
}
