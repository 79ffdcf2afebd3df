/*
 * Holds one armed source slot between arm and release. Release always disarms, and it returns the
 * target only for an eligible operation onto a different non-negative slot; otherwise it returns
 * NO_SLOT.
 */
package net.alderen.dragndropedet.network;

/**
 * Single-slot state machine for a drag-release gesture.
 */
public final class DragDropGesture {

    public static final int NO_SLOT = -1;

    private int sourceSlot = NO_SLOT;

    public void arm(int slotId, boolean eligibleSource) {
        sourceSlot = eligibleSource && slotId >= 0 ? slotId : NO_SLOT;
    }

    public int release(int targetSlot, boolean eligibleOperation) {
        int source = sourceSlot;
        sourceSlot = NO_SLOT;
        if (!eligibleOperation || source == NO_SLOT || targetSlot < 0 || targetSlot == source) {
            return NO_SLOT;
        }
        return targetSlot;
    }

    public void cancel() {
        sourceSlot = NO_SLOT;
    }
}
