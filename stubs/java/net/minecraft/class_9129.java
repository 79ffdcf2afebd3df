// Stand-in for Minecraft's packet buffer (host); not the real class. Bytes are read back in the
// order they were written.
package net.minecraft;

import java.util.ArrayDeque;

public final class class_9129 {
    private final ArrayDeque<Byte> bytes = new ArrayDeque<>();

    public void writeByte(int value) {
        bytes.addLast((byte) value);
    }

    /**
     * Reading past the end throws NoSuchElementException, not Netty's IndexOutOfBoundsException.
     */
    public int readByte() {
        return bytes.removeFirst();
    }
}
