package favourites

import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.favourites.FavouritesContent
import app.language.LanguageManager
import launcher.HomepageConfig
import launcher.LauncherRepository
import login2.ProfileSession
import org.koin.compose.koinInject

/** The favourites row of the home and all-games lists. */
object FavouritesRows {

    /**
     * Shows the user's favourite games (the names in ProfileSession.stateFlow) as a category row drawn by
     * [content], or the empty state when there are none; FavouritesContent draws both and AnimatedContent
     * switches between them.
     */
    @Composable
    fun FavouritesRow(content: @Composable (HomepageConfig, Int) -> Unit, index: Int) {
        val strings = koinInject<LanguageManager>()
        val session = koinInject<ProfileSession>()
        val games = koinInject<LauncherRepository>()
        val names by session.stateFlow.collectAsState()
        val gamesList = remember(names) {
            mutableStateOf((names as List<*>).mapNotNull { games.findLauncher(it as String) })
        }
        AnimatedContent(targetState = gamesList.value.isNotEmpty(), label = "favourites") { hasFavourites ->
            FavouritesContent(content, index, strings, gamesList).invoke(this, hasFavourites)
        }
    }
}
