/*
 * Checks the per-player ctrl report: a held report answers true once, a release clears it, and
 * after 2.6 seconds it has expired.
 */
package net.alderen.dragndropedet.network;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class CtrlHeldTrackerTest {
    /**
     * A random id per test instance keeps these cases apart in tracker state reached through
     * static calls.
     */
    private final UUID player = UUID.randomUUID();

    @Test
    void aHeldReportIsConsumedOnceAndAReleaseClearsIt() {
        CtrlHeldTracker.set(player, true);
        assertTrue(CtrlHeldTracker.consume(player));
        assertFalse(CtrlHeldTracker.consume(player));
        CtrlHeldTracker.set(player, true);
        CtrlHeldTracker.set(player, false);
        assertFalse(CtrlHeldTracker.consume(player));
    }

    @Test
    void anExpiredReportIsNotHeld() throws InterruptedException {
        CtrlHeldTracker.set(player, true);
        Thread.sleep(2600L);
        assertFalse(CtrlHeldTracker.consume(player));
    }
}
