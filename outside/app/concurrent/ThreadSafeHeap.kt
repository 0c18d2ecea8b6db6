/*
 * A binary min-heap of DelayedTask, ordered by compareTo and guarded by its own monitor. Each task
 * stores its slot in index and its owning queue in heap, so a task can be removed from the middle
 * in logarithmic time. The size is kept in a volatile field reached through SIZE_UPDATER. The
 * backing array starts with 4 slots and doubles when full. A vacated slot is nulled, so slot 0 is
 * null when the heap is empty.
 */
package app.concurrent

import kotlinx.coroutines.EventLoopImplBase.DelayedTask
import kotlinx.coroutines.EventLoopImplBase.DelayedTaskQueue
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

public open class ThreadSafeHeap {

    @JvmField
    public var array: Array<DelayedTask?>? = null

    @Volatile
    private var _size: Int = 0

    fun add(node: DelayedTask): Unit = synchronized(this) {
        // The cast needs this instance to be a DelayedTaskQueue.
        node.heap = this as DelayedTaskQueue
        val indexArray: Array<DelayedTask?> = array ?: Array<DelayedTask?>(4, {null}).also {
            this.array = it
        }

        val array = if (SIZE_UPDATER.get(this) >= indexArray.size) {
            // Full at size 4, the array is copied to 8 slots.
            this.array = indexArray.copyOf(SIZE_UPDATER.get(this) * 2)
            this.array!!
        } else indexArray

        SIZE_UPDATER.get(this).let {
            SIZE_UPDATER.set(this, it + 1)
            array[it] = node
            node.index = it
            siftUp(it)
        }
    }

    val peek: DelayedTask? get() = synchronized(this) { array?.get(0) }


    fun remove(node: DelayedTask) {
        synchronized(this) {
            val heap = node.heap
            // heap is null once a task has left the heap, so removing it twice does nothing.
            if (heap != null) removeAt(node.index)
        }
    }

    /**
     * Takes no lock, and remove() calls it under the monitor. The removed slot is swapped with the
     * last one, which is then sifted up or down. For example, removing slot 0 from [a,b,c] drops
     * the size to 2, swaps to [c,b,a], sifts c down against b, and returns a from slot 2.
     */
    fun removeAt(index: Int): DelayedTask {
        val a = array!!
        SIZE_UPDATER.set(this, SIZE_UPDATER.get(this) - 1)
        var idx = index
        if (idx < SIZE_UPDATER.get(this)) {
            swap(idx, SIZE_UPDATER.get(this))
            val parent = (idx - 1) / 2
            if (idx > 0 && a[idx]!!.compareTo(a[parent]!!) < 0) {
                swap(idx, parent)
                siftUp(parent)
            } else {
                // Sift down towards the smaller child
                while (true) {
                    val left = 2 * idx + 1
                    if (left >= SIZE_UPDATER.get(this)) break
                    var min = left
                    if (left + 1 < SIZE_UPDATER.get(this) && a[left + 1]!!.compareTo(a[left]!!) < 0)
                        min = left + 1
                    if (a[idx]!!.compareTo(a[min]!!) <= 0) break
                    swap(idx, min)
                    idx = min
                }
            }
        }
        val result = a[SIZE_UPDATER.get(this)]!!
        // Detaching the task lets remove() recognise it later and skip it.
        result.heap = null
        result.index = -1
        a[SIZE_UPDATER.get(this)] = null
        return result
    }

    private fun siftUp(idx: Int) {
        var i = idx
        val a = array!!
        while (i > 0) {
            val parent = (i - 1) / 2
            // Ties stop the sift, so equal tasks keep their order.
            if (a[parent]!!.compareTo(a[i]!!) <= 0) break
            swap(i, parent)
            i = parent
        }
    }

    private fun swap(i: Int, j: Int) {
        val a = array!!
        val nodeJ = a[j]!!
        val nodeI = a[i]!!
        a[i] = nodeJ
        a[j] = nodeI
        // Both tasks' index fields must follow their slots, or removeAt would later act on the
        // wrong slot.
        nodeJ.index = i
        nodeI.index = j
    }

    companion object {
        val SIZE_UPDATER: AtomicIntegerFieldUpdater<ThreadSafeHeap> =
            AtomicIntegerFieldUpdater.newUpdater(ThreadSafeHeap::class.java, "_size")
    }
}
