// Stand-in for Minecraft's sound category (host); not the real class.
package net.minecraft;

public enum class_3419 {
    field_15248
}
