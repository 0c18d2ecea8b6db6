/*
 * Clears a ConsentFlow slot on dispose, under a lock on the segment, but only while this handle
 * still sits in the slot for its index and that index is not behind currentIndex; the segment is
 * then trimmed.
 */
package app.flow

import kotlin.coroutines.Continuation
import kotlinx.coroutines.DisposableHandle

class CancelSegmentSlotOnDispose(
    @JvmField val segment: ConsentFlow,
    @JvmField val segIndex: Long,
    @JvmField val slotToCancel: Any?,
    @JvmField val continuation: Continuation<Unit>
) : DisposableHandle {
    override fun dispose() {
        synchronized(segment) {
            if (segIndex < segment.currentIndex()) return
            val array = segment.slots
            // Masking with size - 1 wraps the index, e.g. index 10 with 8 slots reads slot 2; if
            // another object occupies that slot, nothing is cleared.
            if (array!![segIndex.toInt() and (array.size - 1)] !== this) return
            SlotUtils.clearSlot(array, segIndex, SlotUtils.EMPTY)
            segment.trim()
        }
    }
}
