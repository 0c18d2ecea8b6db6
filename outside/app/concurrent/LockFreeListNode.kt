/*
 * Nodes of a lock-free doubly linked list, where each node's next and prev links are read and
 * swapped atomically through the shared field updaters. A node reports its own removal through
 * isRemoved. remove() then walks past removed neighbours in both directions and links the nearest
 * live ones to each other, retrying until neither end it linked is removed. A next link holding
 * the CLOSED marker reads as having no successor.
 */
package app.concurrent

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

public abstract class LockFreeListNode(prev: LockFreeListNode?) {

    @Volatile
    private var _next: Any? = null

    @Volatile
    private var _prev: Any? = prev

    abstract val isRemoved: Boolean

    val next: LockFreeListNode?
        get() {
            val next = NEXT_UPDATER.get(this)
            // The CLOSED marker maps to null, so callers see a closed node as the tail.
            return if (next === LinkedListMarkers.CLOSED) null else next as LockFreeListNode?
        }

    fun clearPrev() {
        // lazySet is an ordered write without a full fence. Once prev is null, remove() keeps it
        // null (see newPrev below), so this node is never linked back to a predecessor.
        PREV_UPDATER.lazySet(this, null)
    }

    // Links the nearest live neighbours of this node to each other
    fun remove() {
        // A node with no successor, whether the tail or closed, is never unlinked.
        if (next == null) return
        outer@ while (true) {
            var prev = PREV_UPDATER.get(this) as LockFreeListNode?
            while (prev != null && prev.isRemoved) {
                prev = PREV_UPDATER.get(prev) as LockFreeListNode?
            }
            var next = this.next!!
            while (next.isRemoved) {
                // Stops at the last node even if it is removed, because there is nothing further
                // to link to.
                next = next.next ?: break
            }
            while (true) {
                val current = PREV_UPDATER.get(next)
                // A successor whose prev was already cleared stays cleared instead of gaining a
                // back link.
                val newPrev = if (current == null) null else prev
                do {
                    // If the CAS fails because prev changed, the outer while re-reads it. If it
                    // fails while prev is unchanged, the do-while tries again.
                    if (PREV_UPDATER.compareAndSet(next, current, newPrev)) {
                        if (prev != null) {
                            NEXT_UPDATER.set(prev, next)
                        }
                        // A neighbour may have been removed while linking. Starting over makes
                        // sure the final links skip it.
                        if (next.isRemoved && next.next != null || prev != null && prev.isRemoved) {
                            continue@outer
                        }
                        return
                    }
                } while (PREV_UPDATER.get(next) === current)
            }
        }
    }

    companion object {
        val NEXT_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(LockFreeListNode::class.java, Any::class.java, "_next")
        val PREV_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(LockFreeListNode::class.java, Any::class.java, "_prev")
    }
}
