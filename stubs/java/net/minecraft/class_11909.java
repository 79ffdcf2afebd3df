// Stand-in for Minecraft's mouse click event (host); not the real class.
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, int button, boolean controlDown) {
    public int method_74245() {
        return button;
    }

    public boolean method_74240() {
        return controlDown;
    }
}
