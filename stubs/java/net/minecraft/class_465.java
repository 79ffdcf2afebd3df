// Stand-in for Minecraft's container screen (host); not the real class. Slot i is the 16 pixel
// square at x 8 + 18 * i, y 18.
package net.minecraft;

public class class_465<T extends class_1703> extends class_437 {
    private final T menu;
    private final class_1657 player;

    public class_465(T menu, class_1657 player) {
        this.menu = menu;
        this.player = player;
    }

    public T method_17577() {
        return menu;
    }

    private class_1735 method_64240(double x, double y) {
        for (class_1735 slot : menu.field_7761) {
            double left = 8 + 18 * slot.field_7874;
            if (x >= left && x < left + 16 && y >= 18 && y < 34) {
                return slot;
            }
        }
        return null;
    }

    /** The vanilla press: a click on a slot goes to the menu's click handler. */
    public void mouseClicked(class_11909 click) {
        class_1735 slot = method_64240(click.comp_4798(), click.comp_4799());
        if (slot != null) {
            menu.method_7593(slot.field_7874, click.method_74245(), class_1713.field_7790, player);
        }
    }
}
