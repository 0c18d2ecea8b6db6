/*
 * Holds one int that any code with the holder can read and change.
 */
package ref

/**
 * Mutable int holder.
 */
class IntHolder(var element: Int) {
    /**
     * With element 5 this gives "IntRef(element = 5)@" followed by hashCode in hexadecimal.
     */
    override fun toString(): String = "IntRef(element = $element)@${hashCode().toString(16)}"
}
