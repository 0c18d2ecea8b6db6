/*
 * Message whose only field is a type defaulting to onSessionTimeout, so it can be built with no
 * arguments.
 */
package app.bridge

import kotlinx.serialization.Serializable

@Serializable(with = SessionTimeoutPayloadSerializer::class)
data class SessionTimeoutPayload(
    val type: String = DEFAULT_TYPE
) {
    companion object {
        const val DEFAULT_TYPE = "onSessionTimeout"
    }
}
