// Stand-in for Minecraft's data component type (host); not the real class. Compared by identity.
package net.minecraft;

public final class ComponentType<T> {
}
