// Stand-in for Fabric API's screen mouse events (host); not the real class. Each screen has its own.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_11909;
import net.minecraft.class_437;

public final class ScreenMouseEvents {
    private static final Map<class_437, Event<BeforeMouseClick>> BEFORE_CLICK = new WeakHashMap<>();
    private static final Map<class_437, Event<AllowMouseRelease>> ALLOW_RELEASE = new WeakHashMap<>();

    private ScreenMouseEvents() {
    }

    public static Event<BeforeMouseClick> beforeMouseClick(class_437 screen) {
        return BEFORE_CLICK.computeIfAbsent(screen, key -> new Event<>());
    }

    public static Event<AllowMouseRelease> allowMouseRelease(class_437 screen) {
        return ALLOW_RELEASE.computeIfAbsent(screen, key -> new Event<>());
    }

    public interface BeforeMouseClick {
        void beforeMouseClick(class_437 screen, class_11909 click);
    }

    /** Returning false cancels the vanilla release handling. */
    public interface AllowMouseRelease {
        boolean allowMouseRelease(class_437 screen, class_11909 click);
    }
}
