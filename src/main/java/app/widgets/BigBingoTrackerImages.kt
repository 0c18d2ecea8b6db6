package app.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.bingo.BigBingoTrackerContent
import app.bingo.PrizeFetcher
import app.games.ui.AppFlags
import app.inject.RemoteConfigHelper
import com.bumptech.glide.AppUtils
import org.koin.compose.koinInject

/**
 * The home page's big-bingo tracker: the game's current prize, fetched once from the big-bingo
 * engine, over the tracker artwork from the CDN (wide on tablets). Tapping it opens the game.
 */
@Composable
fun BigBingoTrackerImages() {
    val remoteConfig = koinInject<RemoteConfigHelper>()
    val prize = remember { mutableIntStateOf(0) }
    LaunchedEffect(prize) { PrizeFetcher(prize).fetch() }
    val wide = AppUtils.isTabletDevice()
    val image = if (wide) "big-bingo-tracker-wide" else "big-bingo-tracker"
    Box(Modifier.fillMaxWidth().padding(8.dp).aspectRatio(if (wide) 4f else 2f)) {
        BigBingoTrackerContent(rememberCoroutineScope(), "${AppFlags.baseUrl}/$image.png${remoteConfig.versionQuery}", wide, prize, wide)
    }
}
