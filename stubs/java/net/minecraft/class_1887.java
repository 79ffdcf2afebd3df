// Stand-in for Minecraft's enchantment (host); not the real class.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Read from a data file; each field is read when asked for, so a field the file lacks throws. */
public final class class_1887 {
    private final JsonObject data;

    public class_1887(JsonObject data) {
        this.data = data;
    }

    public int method_8183() {
        return data.get("max_level").getAsInt();
    }

    public class_6885<class_1792> method_56109() {
        return ids("supported_items");
    }

    public class_6885<class_1887> comp_2688() {
        return ids("exclusive_set");
    }

    public class_2561 comp_2686() {
        return class_2561.method_43470(data.get("description").getAsString());
    }

    /** Two enchantments fit together when they differ and neither is in the other's exclusive set. */
    public static boolean method_60033(class_6880<class_1887> first, class_6880<class_1887> second) {
        return !first.equals(second)
                && !first.comp_349().comp_2688().method_40241(second)
                && !second.comp_349().comp_2688().method_40241(first);
    }

    /**
     * Takes only a list of plain ids; Minecraft also accepts a single id or a #tag.
     */
    private <T> class_6885<T> ids(String field) {
        Set<class_2960> ids = new HashSet<>();
        for (JsonElement id : data.getAsJsonArray(field)) {
            ids.add(class_2960.parse(id.getAsString()));
        }
        return new class_6885<>(ids);
    }
}
