package app.talvebex.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

@Serializable(with = JackpotResponseSerializer::class)
data class JackpotResponse(
    val currentPotValues: ArrayList<PotValue> = arrayListOf(),
) {
    /** Used by [JackpotResponseSerializer]; a field whose bit in [seen] is clear takes its default. */
    constructor(seen: Int, currentPotValues: ArrayList<PotValue>?) :
        this(if ((seen and 1) == 0) ArrayList() else currentPotValues!!)

    /**
     * The list serializer is typed KSerializer<Any?> so JackpotResponseSerializer can pass it
     * straight to the element decode and encode calls. Its position in the array must match the
     * element index in the descriptor.
     */
    companion object {
        /** Serializers of the fields, by element index. */
        val childSerializers: Array<KSerializer<Any?>> = arrayOf(
            ListSerializer(PotValueSerializer)
                as KSerializer<Any?>,
        )
    }
}
