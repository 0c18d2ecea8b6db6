/*
 * Refreshes the players-online figure that PlayerInfoContent shows, storing it in
 * profileSession.retryCount, and does nothing unless the home screen is current. When the
 * secondary name is non-empty, it asks the players-online endpoint for a plain number. Otherwise
 * it fetches live game stats JSON from the primary name plus the environment's player-count path
 * and keeps the players field. A failed call or an empty body stores 0, which hides the figure.
 */
package g8

import account.ActiveSession
import login2.ProfileSession
import app.navigation.NavDestination
import app.navigation.NavigationController
import app.network.ApiHolder
import app.network.ApiHeaders
import retrofit2.Response

suspend fun fetchPlayersOnlineCount(
    profileSession: ProfileSession
) {
    if (NavigationController.currentDestination() != NavDestination.HOME) {
        return
    }

    var count: Int
    var response: String
    var connection: Response<String>
    val fetchPlayersOnLiveBingo : Boolean = profileSession.getSecondaryName().length <= 0

    if (!fetchPlayersOnLiveBingo){
        connection = ApiHolder.api().getPlayersOnline(
                ActiveSession.profileSession.getSecondaryName(),
                ApiHeaders.buildHeaders(true)
        )

        if (connection.isSuccessful) {
            response = connection.body() ?: ""

            // A body that is not a whole number, such as "12.5", also gives 0.
            count = response.toIntOrNull() ?: 0
            profileSession.retryCount.intValue = count
        }
        else {
            profileSession.retryCount.intValue = 0
        }

        return
    }

    connection = ApiHolder.api().getLiveGameStats(
            (
                    ActiveSession.profileSession.getPrimaryName() +
                    ActiveSession.profileSession.getProfile().environment.playerCountPath
            ),
            ApiHeaders.buildHeaders(true)
    )

    if (connection.isSuccessful) {
        response = connection.body() ?: ""

        if (response.length > 0) {
            val lgs = ApiHolder.apiSingleton.decodeFromString( LiveGameStats.serializer(), connection.body() ?: "" )
            count = lgs.players
        }
        else {
            count = 0
        }
    }
    else {
        count = 0
    }

    profileSession.retryCount.intValue = count
}
