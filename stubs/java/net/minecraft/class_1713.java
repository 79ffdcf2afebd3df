// Stand-in for Minecraft's slot action type (host); not the real class.
package net.minecraft;

/**
 * Only the plain click exists here; Minecraft has more.
 */
public enum class_1713 {
    /** A plain click that picks up or puts down a stack. */
    field_7790
}
