package view

import android.os.Build
import android.view.View
import java.io.Serializable
import java.util.ConcurrentModificationException
import view.V_2
import view.a_2
import view.b_2

private const val TAG_UNKNOWN_POSITION = -1

/**
 * Shares its fields between two uses: stepping through the entries of a map (index, map, expected
 * modification count, last returned index) and reading or writing a typed view tag (tag key, value
 * class, content change type, lowest SDK level that handles the tag through the abstract methods).
 */
abstract class ViewTagIterator<T> {

    var index: Int = 0
    val source: Serializable
    var expectedModCount: Int = 0
    var lastReturned: Int = 0

    constructor(map: La.d_2) {
        source = map
        lastReturned = TAG_UNKNOWN_POSITION
        expectedModCount = map.G
        // Starts on the first slot that passes the check in advanceToNextValid.
        advanceToNextValid()
    }

    constructor(index: Int, valueClass: Class<*>, expectedModCount: Int, lastReturned: Int) {
        this.index = index
        this.source = valueClass
        this.expectedModCount = expectedModCount
        this.lastReturned = lastReturned
    }

    abstract fun readViewTag(view: View): T?

    abstract fun writeViewTag(view: View, value: T?)

    abstract fun isValueEqual(aValue: Any?, bValue: T?): Boolean

    fun checkForComodification() {
        // Throws when the map's G no longer matches the count recorded by this iterator.
        if ((source as La.d_2).G != expectedModCount) {
            throw ConcurrentModificationException()
        }
    }

    fun getViewTag(view: View): T? {
        // From SDK level lastReturned upward, the abstract methods handle the tag. Below it, the
        // view tag under key index is used.
        if (Build.VERSION.SDK_INT >= lastReturned) {
            return readViewTag(view)
        }
        val tagValue = view.getTag(index)
        // A tag of any other type reads as null.
        if ((source as Class<*>).isInstance(tagValue)) {
            @Suppress("UNCHECKED_CAST")
            return tagValue as T
        }
        return null
    }

    fun advanceToNextValid() {
        val map = source as La.d_2
        // Skips slots whose map.i entry is negative and stops at map.E.
        while (index < map.E && map.i[index] < 0) {
            index++
        }
    }

    fun setViewTag(view: View, value: T?) {
        if (Build.VERSION.SDK_INT >= lastReturned) {
            writeViewTag(view, value)
        } else if (isValueEqual(getViewTag(view), value)) {
            // a true result means the tag is written
            val delegate = V_2.c(view)
            // Reuses the delegate already set on the view: the inner `a` of an a_2, or the
            // delegate wrapped in b_2. With no delegate, a new b_2() is set.
            val compat: b_2? = if (delegate == null) {
                null
            } else if (delegate is a_2) {
                delegate.a
            } else {
                b_2(delegate)
            }
            V_2.l(view, compat ?: b_2())
            view.setTag(index, value)
            V_2.g(view, expectedModCount)
        }
    }

    fun hasNext(): Boolean = index < (source as La.d_2).E

    fun remove() {
        checkForComodification()

        // Needs a prior next(). Resetting to TAG_UNKNOWN_POSITION after a removal makes a second
        // remove() throw.
        if (lastReturned == TAG_UNKNOWN_POSITION) {
            throw IllegalStateException("Call next() before removing element from the iterator.")
        }

        val map = source as La.d_2
        map.c()
        map.n(lastReturned)
        lastReturned = TAG_UNKNOWN_POSITION
        // Resyncs with the map so this iterator's own removal does not trip
        // checkForComodification.
        expectedModCount = map.G
    }

}
