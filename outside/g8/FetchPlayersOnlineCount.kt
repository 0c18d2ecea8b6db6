package g8

import V.o_2
import account.ActiveSession
import login2.ProfileSession
import navigation.Screen
import navigation.ScreenTracker
import network.ApiClient
import app.network.ApiHeaders
import retrofit2.Response

/**
 * Stores the count in retryCount, which PlayerInfoContent displays. It does nothing away from the
 * home screen.
 */
suspend fun fetchPlayersOnlineCount(
    profileSession: ProfileSession
) {
    if (ScreenTracker.getCurrentScreen() != Screen.HOME) {
        return
    }

    var count: Int
    var response: String
    var connection: Response<String>
    // An empty secondary name selects the live-stats endpoint. Otherwise the count is fetched by
    // that name.
    val fetchPlayersOnLiveBingo : Boolean = profileSession.getSecondaryName().length <= 0

    if (!fetchPlayersOnLiveBingo){
        connection = ApiClient.getService().getPlayersOnline(
                ActiveSession.profileSession.getSecondaryName(),
                ApiHeaders.buildHeaders(true)
        )

        if (connection.isSuccessful) {
            response = connection.body() ?: ""

            // A non-numeric body gives 0, which hides the count.
            count = response.toIntOrNull() ?: 0
            profileSession.retryCount.intValue = count
        }
        else {
            profileSession.retryCount.intValue = 0
        }

        return
    }

    connection = ApiClient.getService().getLiveGameStats(
            o_2.s(
                    ActiveSession.profileSession.getBaseUrl(),
                    ActiveSession.profileSession.getProfile().endpoints.getLiveStatsPath()
            ),
            ApiHeaders.buildHeaders(true)
    )

    if (connection.isSuccessful) {
        response = connection.body() ?: ""

        if (response.length > 0) {
            // Malformed JSON throws here and leaves retryCount unchanged.
            val lgs = ApiClient.json.decodeFromString( LiveGameStats.serializer(), connection.body() ?: "" )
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
