/*
 * Holds a user-action message whose type defaults to onUserActionRequired, encoded by a
 * hand-written serializer.
 */
package app.bridge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = UserActionPayloadSerializer::class)
data class UserActionPayload(
    val type: String = "onUserActionRequired",
    val payload: PayloadData
) {
    companion object {
        /**
         * Index 0 is null because the type element uses the built-in String serializer.
         */
        val serializers = arrayOf<KSerializer<PayloadData>?>(null, PayloadData.Companion.serializer())
    }
}
