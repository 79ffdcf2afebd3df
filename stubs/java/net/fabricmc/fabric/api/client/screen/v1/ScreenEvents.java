// Stand-in for Fabric API's screen events (host); not the real class.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_437;

public final class ScreenEvents {
    public static final Event<AfterInit> AFTER_INIT = new Event<>();

    private ScreenEvents() {
    }

    public interface AfterInit {
        void afterInit(Object client, class_437 screen, int scaledWidth, int scaledHeight);
    }
}
