/*
 * Decoded live game stats; fetchPlayersOnlineCount reads only the players count.
 */
package g8

import kotlinx.serialization.Serializable

@Serializable
data class LiveGameStats(
    val jackpots: ArrayList<Jackpot>,
    val players: Int
)
