/*
 * Fetches the recent winners and draws them in Compose. fetchWinners fills a snapshot list from
 * the response's winners array, capped by the remote config value maximum_recent_winners, and then
 * marks a finished flag. WinnersListContent remembers both the list and the flag, starts the fetch
 * once, and draws one clickable row per winner.
 */
package app.winners

import app.base.WinnerState
import app.network.ApiHeaders
import app.network.ApiHolder
import login2.ProfileSession
import org.koin.core.context.GlobalContext
import app.inject.RemoteConfigHelper
import androidx.compose.runtime.MutableState
import org.json.JSONObject
import app.preload.StringUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syvanex.R
import theme.AppTheme

private suspend fun fetchWinners(
    winners: MutableList<WinnerState>,
    finished: MutableState<Boolean>
) {
    // A true flag means an earlier fetch has already ended, so no second request is sent.
    if (finished.value) {
        return
    }
    val s = StringUtils
    try {
    // The path joins the profile's primary name with the environment's recentWinnersPath, both
    // read from the ProfileSession registered in Koin.
    val response = ApiHolder.api.fetchNotifications(
        s.joinPath(
            GlobalContext.get().get<ProfileSession>().getPrimaryName(),
            GlobalContext.get().get<ProfileSession>().getProfile().environment.recentWinnersPath
        ),
        ApiHeaders.buildHeaders(true)
    )
    if (response.isSuccessful) {
        // A null body becomes an empty string, which JSONObject rejects by throwing, so the catch
        // below keeps the earlier list.
        val json = JSONObject(response.body() as String? ?: "")
        // The list is cleared only after the body has parsed, which means a body that is not JSON
        // leaves the old winners in place.
        winners.clear()
        val koin = GlobalContext.getKoinApplicationOrNull()
            ?: throw IllegalStateException("KoinApplication has not been started")
        val remoteConfigHelper =
            koin.koin.get<RemoteConfigHelper>()
        val max = remoteConfigHelper.getLong("maximum_recent_winners")
        if (json.has("winners")) {
            val array = json.getJSONArray("winners")
            // e.g. with 30 winners in the array and a limit of 10, only indices 0 to 9 are added,
            // and each WinnerState receives its own index.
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
    } catch (e: kotlin.coroutines.cancellation.CancellationException) {
        throw e
    } catch (e: Exception) {
        // A network or parse failure keeps the previous winners.
    }
    // Set after a success, a failed response or a caught error alike, so the guard at the top
    // skips any later call.
    finished.value = true
}

/**
 * The home page's recent winners: fetched once (fetchWinners), each shown as who won how much; a
 * winner's impression is logged once and a tap opens the game won (TrackWinnerOrImpression).
 * Nothing shows while there are no winners.
 */
@Composable
fun WinnersListContent() {
    // Both values are remembered, so recomposition keeps the fetched list and the flag.
    val winners = remember { mutableStateListOf<WinnerState>() }
    val finished = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { fetchWinners(winners, finished) }
    // Nothing is drawn until the fetch has added at least one winner.
    if (winners.isNotEmpty()) {
        Column(Modifier.fillMaxWidth().padding(12.dp)) {
            Text(
                stringResource(R.string.recent_winners), color = colorResource(R.color.syvanex_teal),
                fontSize = 18.sp, fontFamily = AppTheme.panelFontFamily
            )
            winners.forEach { winner ->
                LaunchedEffect(winner) { TrackWinnerOrImpression(winner, 1).invoke() }
                // The click action is remembered per winner, so clickable receives the same
                // instance across recompositions.
                val onClick = remember(winner) { TrackWinnerOrImpression(winner, 0) }
                Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 6.dp)) {
                    Text(winner.username, Modifier.weight(1f), fontWeight = FontWeight.Bold, color = colorResource(R.color.syvanex_text))
                    Text(com.bumptech.glide.d_2.J(winner.amount), color = colorResource(R.color.syvanex_teal))
                }
            }
        }
    }
}
