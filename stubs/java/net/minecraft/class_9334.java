// Stand-in for Minecraft's data component types (host); not the real class.
package net.minecraft;

public final class class_9334 {
    /** Enchantments applied to an item. */
    public static final ComponentType<class_9304> field_49633 = new ComponentType<>();
    /** Enchantments stored in a book. */
    public static final ComponentType<class_9304> field_49643 = new ComponentType<>();

    private class_9334() {
    }
}
