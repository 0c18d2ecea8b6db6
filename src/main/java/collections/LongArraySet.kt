/*
 * Keeps distinct longs in a growable array in insertion order, with size counting the used slots.
 */
package collections

import java.util.Arrays

/** A small set of longs kept in insertion order in a growable array. */
class LongArraySet {

    var size: Int = 0

    /**
     * Must be assigned before the first add.
     */
    lateinit var elements: LongArray

    fun add(value: Long) {
        val elementsSize = size
        var i = 0
        while (i < elementsSize) {
            if (elements[i] == value) {
                return
            }
            i++
        }

        if (elementsSize >= elements.size) {
            // Capacity doubles, or grows by one from an empty array; for example, a full array of
            // 4 grows to 8.
            elements = Arrays.copyOf(elements, maxOf(elementsSize + 1, elements.size * 2))
        }

        elements[elementsSize] = value
        if (elementsSize >= size) {
            size = elementsSize + 1
        }
    }

    fun removeAt(index: Int) {
        var i = index
        val elementsSize = size
        // An index at or past size is ignored. The old last slot is not cleared; it only falls
        // outside size.
        if (i < elementsSize) {
            val lastIndex = elementsSize - 1

            while (i < lastIndex) {
                elements[i] = elements[i + 1]
                i++
            }
            size--
        }
    }

}
