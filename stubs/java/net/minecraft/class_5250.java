// Stand-in for Minecraft's mutable text component (host); not the real class.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Plain text with appended parts; the host prints plain text, so a colour is not kept. */
public final class class_5250 implements class_2561 {
    private final String text;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String text) {
        this.text = text;
    }

    public class_5250 method_54663(int color) {
        return this;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder result = new StringBuilder(text);
        siblings.forEach(sibling -> result.append(sibling.getString()));
        return result.toString();
    }
}
