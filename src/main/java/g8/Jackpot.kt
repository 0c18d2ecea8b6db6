/*
 * Serializable label and amount pair; LiveGameStats holds a list of these.
 */
package g8

import kotlinx.serialization.Serializable

@Serializable
data class Jackpot(
    val label: String,
    val jackpot: Float
)
