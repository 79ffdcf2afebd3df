// Stand-in for Minecraft's packet codecs (host); not the real class.
package net.minecraft;

public final class class_9135 {
    public static final class_9139<class_9129, Boolean> field_48547 = class_9139.of(
            (buffer, value) -> buffer.writeByte(value ? 1 : 0), buffer -> buffer.readByte() != 0);
    /** Seven bits a byte, low bits first; the high bit says more bytes follow. */
    public static final class_9139<class_9129, Integer> field_48550 = class_9139.of((buffer, value) -> {
        int rest = value;
        while ((rest & ~0x7F) != 0) {
            buffer.writeByte((rest & 0x7F) | 0x80);
            rest >>>= 7;
        }
        buffer.writeByte(rest);
    }, buffer -> {
        int value = 0;
        // No five-byte limit; Minecraft throws when a var int runs longer.
        for (int shift = 0; ; shift += 7) {
            int next = buffer.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
    });
    /** Container ids travel as var ints. */
    public static final class_9139<class_9129, Integer> field_53740 = field_48550;

    private class_9135() {
    }
}
