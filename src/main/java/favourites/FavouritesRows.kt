package favourites

import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.favourites.ActionLambda
import app.favourites.FavouritesContent
import app.language.LanguageManager
import launcher.HomepageConfig
import launcher.LauncherRepository
import login2.ProfileSession
import org.koin.compose.koinInject

/** The favourites row of the home and all-games lists. */
object FavouritesRows {

    /**
     * Shows the user's favourite games (the names in ProfileSession.stateFlow, as ActionLambda 0 finds
     * them in the feed) as a category row drawn by [content], or the empty state when there are none;
     * FavouritesContent draws both and AnimatedContent switches between them.
     */
    @Composable
    fun FavouritesRow(content: @Composable (HomepageConfig, Int) -> Unit, index: Int) {
        val strings = koinInject<LanguageManager>()
        val session = koinInject<ProfileSession>()
        val launcherRepository = koinInject<LauncherRepository>()
        val names = session.stateFlow.collectAsState()
        val gamesList = remember(names.value) { mutableStateOf(ActionLambda(launcherRepository, 0, names).invoke() as List<*>) }
        AnimatedContent(targetState = gamesList.value.isNotEmpty(), label = "favourites") { hasFavourites ->
            FavouritesContent(content, index, strings, gamesList).invoke(this, hasFavourites)
        }
    }
}
