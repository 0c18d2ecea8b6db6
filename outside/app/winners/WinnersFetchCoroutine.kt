package app.winners

import app.base.WinnerState
import app.network.ApiHeaders
import app.network.ApiHolder
import app.ui2.SessionHolder
import app.inject.KoinHolder
import app.inject.RemoteConfigHelper
import androidx.compose.runtime.MutableState
import org.json.JSONObject
import app.preload.StringUtils

private suspend fun fetchWinners(
    winners: MutableList<WinnerState>,
    finished: MutableState<Boolean>
) {
    // Once finished is set, later calls do nothing. It is set even when the response is
    // unsuccessful.
    if (finished.value) {
        return
    }
    val s = StringUtils
    val response = ApiHolder.api.fetchNotifications(
        s.joinPath(
            SessionHolder.session.primaryName(),
            SessionHolder.session.profile().body.asString()
        ),
        ApiHeaders.buildHeaders(true)
    )
    if (response.isSuccessful) {
        val json = JSONObject(response.body() as String? ?: "")
        // The list is cleared only after a successful response, so a failed call keeps the
        // previous winners.
        winners.clear()
        val koin = KoinHolder.application
            ?: throw IllegalStateException("KoinApplication has not been started")
        val remoteConfigHelper =
            koin.koin.get<RemoteConfigHelper>()
        val max = remoteConfigHelper.getLong("maximum_recent_winners")
        if (json.has("winners")) {
            val array = json.getJSONArray("winners")
            // At most maximum_recent_winners entries are taken, e.g. 20 in the array with a
            // maximum of 5 keeps the first 5.
            val limit = kotlin.math.min(
                array.length(),
                max.toInt()
            )
            var i = 0
            while (i < limit) {
                val winnerJson = array.getJSONObject(i)
                winners.add(WinnerState(i, winnerJson))
                i++
            }
        }
    }
    finished.value = true
}
