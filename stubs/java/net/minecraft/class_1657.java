// Stand-in for Minecraft's player (host); not the real class.
package net.minecraft;

import java.util.UUID;

/** XP as a level, the progress within it (0 to 1) and the total points gained. */
public class class_1657 {
    public int field_7520;
    public int field_7495;
    public float field_7510;
    public class_1703 field_7512;
    private final UUID uuid = UUID.randomUUID();
    private final String name;

    public class_1657(String name) {
        this.name = name;
    }

    public UUID method_5667() {
        return uuid;
    }

    public String method_5820() {
        return name;
    }

    /** Points from this level to the next: 7 + 2 per level below 15, then 5 more a level, then 9 from 30. */
    public int method_7349() {
        if (field_7520 >= 30) {
            return 112 + (field_7520 - 30) * 9;
        }
        return field_7520 >= 15 ? 37 + (field_7520 - 15) * 5 : 7 + field_7520 * 2;
    }

    public void method_7316(int levels) {
        field_7520 += levels;
        if (field_7520 < 0) {
            field_7520 = 0;
            field_7510 = 0.0F;
            field_7495 = 0;
        }
    }

    /**
     * Unlike Minecraft, negative points take no levels back and may push the total below zero.
     */
    public void method_7255(int points) {
        field_7495 += points;
        field_7510 += (float) points / method_7349();
        while (field_7510 >= 1.0F) {
            float over = (field_7510 - 1.0F) * method_7349();
            method_7316(1);
            field_7510 = over / method_7349();
        }
    }
}
