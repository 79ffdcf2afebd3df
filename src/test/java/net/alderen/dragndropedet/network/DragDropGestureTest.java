/*
 * Checks how arm, release and cancel interact: release returns the target slot or NO_SLOT.
 */
package net.alderen.dragndropedet.network;

import static net.alderen.dragndropedet.network.DragDropGesture.NO_SLOT;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DragDropGestureTest {
    private final DragDropGesture gesture = new DragDropGesture();

    @Test
    void releaseNeedsAnArmedSourceAnEligibleOperationAndAnotherSlot() {
        // Only a source at 2 armed with true, released with true on the different valid slot 5,
        // gives 5. A second release, a source armed with false, release on the same slot, a target
        // of -1 or a source of -1 each give NO_SLOT.
        gesture.arm(2, true);
        assertEquals(5, gesture.release(5, true));
        assertEquals(NO_SLOT, gesture.release(5, true));
        gesture.arm(2, false);
        assertEquals(NO_SLOT, gesture.release(5, true));
        gesture.arm(2, true);
        assertEquals(NO_SLOT, gesture.release(2, true));
        gesture.arm(2, true);
        assertEquals(NO_SLOT, gesture.release(-1, true));
        gesture.arm(-1, true);
        assertEquals(NO_SLOT, gesture.release(5, true));
    }

    @Test
    void aRejectedReleaseOrACancelDisarms() {
        gesture.arm(2, true);
        // A refused release disarms too, so the retry right after it also fails.
        assertEquals(NO_SLOT, gesture.release(5, false));
        assertEquals(NO_SLOT, gesture.release(5, true));
        gesture.arm(2, true);
        gesture.cancel();
        assertEquals(NO_SLOT, gesture.release(5, true));
    }
}
