/*
 * Outer WebSocket envelope: an optional type plus a required inner Message.
 */
package app.socket

import kotlinx.serialization.Serializable

@Serializable(with = SocketMessageSerializer::class)
data class SocketMessage (
    var messageType: String = "",
    val message: Message
)
