package app.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.blog.BlogList
import app.favourites.HomeScreen
import app.model.BlogModel
import app.navigation.NavDestination
import app.winners.WinnersListContent
import centrepanel.CentrePanelPager
import g8.PlayerInfo
import androidx.compose.ui.Modifier
import org.koin.compose.koinInject

/**
 * The home page below the toolbar: the player's balance and players online, the centre panels,
 * the big-bingo tracker, the game categories, the blog and the recent winners. It stands for the
 * column of outside/app/games/ui/ScreenContent (type 1), whose other parts are not in the source.
 */
@Composable
fun HomeColumn() {
    val session = koinInject<login2.ProfileSession>()
    val settings = koinInject<app.inject.SettingsStore>()
    val blogModel = remember(session, settings) { BlogModel(session, settings) }
    Column(Modifier.fillMaxWidth()) {
        PlayerInfo()
        CentrePanelPager()
        // Shown only while the remote flag "big_bingo_tracker_enabled" is on.
        if (koinInject<app.inject.RemoteConfigHelper>().getBoolean("big_bingo_tracker_enabled")) app.widgets.BigBingoTrackerImages()
        HomeScreen(NavDestination.HOME)
        BlogList(blogModel)
        WinnersListContent()
    }
}
