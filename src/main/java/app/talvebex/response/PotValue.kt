/*
 * Holds one pot's tier label and its integer prize value.
 */
package app.talvebex.response

import kotlinx.serialization.Serializable

@Serializable(with = PotValueSerializer::class)
data class PotValue(
    val tier: String,
    val prizeValue: Int,
)
