// Stand-in for Minecraft's command manager helpers (host); not the real class.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

public final class class_2170 {
    /** The permission level of game masters. */
    public static final int field_31839 = 2;

    private class_2170() {
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    public static PermissionCheck method_71774(int level) {
        return new PermissionCheck(level);
    }

    public record PermissionCheck(int level) {
        public boolean method_75032(class_2168 source) {
            return source.permissionLevel() >= level;
        }
    }
}
