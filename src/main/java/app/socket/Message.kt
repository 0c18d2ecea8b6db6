/*
 * Holds one inner WebSocket payload; every field defaults to empty and is encoded by
 * MessageSerializer.
 */
package app.socket

import kotlinx.serialization.Serializable

@Serializable(with = MessageSerializer::class)
data class Message (
    val name: String = "",
    val messageId: String = "",
    val userId: String = "",
    val data: String = "",
    var messageType: String = ""
)
