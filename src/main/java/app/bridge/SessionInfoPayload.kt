/*
 * Session info message: optional type tag defaulting to "onSessionInfo", plus required data.
 */
package app.bridge

import kotlinx.serialization.Serializable

@Serializable(with = SessionInfoPayloadSerializer::class)
data class SessionInfoPayload(
    val type: String = "onSessionInfo",
    val payload: SessionInfoPayloadData,
)
