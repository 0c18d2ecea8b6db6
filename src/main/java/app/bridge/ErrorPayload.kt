package app.bridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Error payload with its type tag and error data
 */
@Serializable
@SerialName("com.syvanex.game.ErrorPayload")
data class ErrorPayload(
    val type: String = "onError",
    val payload: ErrorPayloadData
)
