// Stand-in for Minecraft's registry key (host); not the real class.
package net.minecraft;

public record class_5321<T>(class_2960 method_29177) {
}
