/*
 * Keeps a per-player deadline for a held flag in a concurrent map keyed by UUID: set(true) stores
 * now plus TTL_MS, and set(false) removes the entry.
 */
package net.alderen.dragndropedet.network;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class CtrlHeldTracker {
    private static final Map<UUID, Long> HELD_UNTIL = new ConcurrentHashMap<>();
    private static final long TTL_MS = 2500L;

    private CtrlHeldTracker() {
    }

    public static void set(UUID playerId, boolean held) {
        if (held) {
            HELD_UNTIL.put(playerId, System.currentTimeMillis() + TTL_MS);
        } else {
            HELD_UNTIL.remove(playerId);
        }
    }

    public static boolean consume(UUID playerId) {
        Long until = HELD_UNTIL.remove(playerId);
        // Consume always removes the entry, so each set answers at most once; for example, a set
        // at t reads true until t+2500 ms.
        return until != null && until >= System.currentTimeMillis();
    }
}
