// Stand-in for Minecraft's menu slot (host); not the real class. A plain container slot: it is
// always shown, never locked, and takes any stack from any player.
package net.minecraft;

public class class_1735 {
    public final int field_7874;
    private class_1799 stack = class_1799.field_8037;

    public class_1735(int index) {
        this.field_7874 = index;
    }

    public class_1799 method_7677() {
        return stack;
    }

    public void method_7673(class_1799 stack) {
        this.stack = stack;
    }

    public boolean method_7680(class_1799 stack) {
        return true;
    }

    public boolean method_7681() {
        return true;
    }

    public boolean method_55059() {
        return false;
    }

    public boolean method_32754(class_1657 player) {
        return true;
    }
}
