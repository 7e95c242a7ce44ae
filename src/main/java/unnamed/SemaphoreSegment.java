/*
 * Forms one segment of a chain built from an id and a link to the previous segment, holding
 * SEGMENT_SIZE slots in an atomic array.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends SegmentBase {
    public final AtomicReferenceArray slots = new AtomicReferenceArray(SemaphoreDefaults.SEGMENT_SIZE);

    public SemaphoreSegment(long id, SemaphoreSegment previous, int pointers) {
        super(id, previous, pointers);
    }

    @Override
    public final int getSize() {
        return SemaphoreDefaults.SEGMENT_SIZE;
    }

    @Override
    public final void clearSlot(int index, ExecutionContext context) {
        // Cancelling a slot overwrites it with the shared CANCELLED_SLOT marker before the base
        // class is told through onSlotCleaned.
        this.slots.set(index, SemaphoreDefaults.CANCELLED_SLOT);
        onSlotCleaned();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + ']';
    }
}
