// Stand-in for Minecraft's holder set (host); not the real class. It holds ids, so it may name
// entries that are registered later.
package net.minecraft;

import java.util.Set;

public record class_6885<T>(Set<class_2960> ids) {
    public boolean method_40241(class_6880<T> holder) {
        return holder.method_40230().map(key -> ids.contains(key.method_29177())).orElse(false);
    }
}
