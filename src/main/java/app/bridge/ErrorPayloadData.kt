package app.bridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Error data containing error code and message
 */
@Serializable
@SerialName("com.syvanex.game.ErrorPayloadData")
data class ErrorPayloadData(
    val code: Int,
    val message: String
)
