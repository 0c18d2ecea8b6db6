package serial

/**
 * This class represents elementary kinds of serializable elements --- the way they are encoded.
 */
abstract class SerialKind internal constructor() {
    /**
     * The hash follows toString, which is the simple class name, so every instance of one kind
     * class hashes the same.
     */
    final override fun hashCode(): Int {
        return this.toString().hashCode()
    }

    final override fun toString(): String {
        return this::class.simpleName!!
    }
}
