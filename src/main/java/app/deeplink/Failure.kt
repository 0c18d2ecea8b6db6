/*
 * Parse failure holding the input and a message. Two failures are equal when both fields match,
 * and hashCode mixes the same fields, with a null input counted as 0.
 */
package app.deeplink

class Failure(val input: Any?, val message: String) : ParseResult() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Failure) return false
        if (message != other.message) return false
        if (input != other.input) return false
        return true
    }

    override fun hashCode(): Int {
        return message.hashCode() * 31 + (input?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "Failure(message=$message, input=$input)"
    }
}
