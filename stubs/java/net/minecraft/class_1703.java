// Stand-in for Minecraft's container menu (host); not the real class.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Slots and the stack on the cursor; one menu serves both the client and the server here. */
public class class_1703 {
    private static final int MAX_STACK = 64;
    public final int field_7763;
    public final List<class_1735> field_7761 = new ArrayList<>();
    private class_1799 cursor = class_1799.field_8037;

    public class_1703(int containerId, int size) {
        this.field_7763 = containerId;
        for (int i = 0; i < size; i++) {
            field_7761.add(new class_1735(i));
        }
    }

    public class_1735 method_7611(int index) {
        return field_7761.get(index);
    }

    public class_1799 method_34255() {
        return cursor;
    }

    public void method_34254(class_1799 stack) {
        cursor = stack;
    }

    /** Sends the contents to the client; with one shared menu there is nothing to send. */
    public void method_7623() {
    }

    /** The vanilla left click: pick up, place, merge into an equal stack, or swap. */
    public void method_7593(int slotId, int button, class_1713 clickType, class_1657 player) {
        // Only left clicks act here; Minecraft also handles other buttons and click types.
        if (slotId < 0 || slotId >= field_7761.size() || button != 0) {
            return;
        }
        class_1735 slot = field_7761.get(slotId);
        class_1799 held = slot.method_7677();
        if (cursor.method_7960() || held.method_7960() || !class_1799.method_31577(held, cursor)) {
            slot.method_7673(cursor);
            cursor = held;
        } else {
            int moved = Math.min(cursor.method_7947(), MAX_STACK - held.method_7947());
            held.method_7934(-moved);
            cursor.method_7934(moved);
        }
    }
}
