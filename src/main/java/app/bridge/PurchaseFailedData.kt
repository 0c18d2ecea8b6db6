/*
 * Holds a failed purchase's reason text and numeric code for serialization.
 */
package app.bridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.syvanex.game.PurchaseFailedData")
data class PurchaseFailedData(
    val reason: String,
    val code: Int
)
