/*
 * Builds the home and all-games screens as a column of category rows, with an optional favourites
 * row and caller content placed by position. Title and subtitle are process-wide Compose state
 * behind plain accessors. HomeScreen gets a launcher repository and remote config from Koin, keeps
 * two saved flags from HasItemsCheck and reruns RefreshGamesCoroutine when either flag changes.
 * rowIndex counts only rows actually drawn, so titles and rows stay numbered in sequence.
 */
package app.favourites

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Modifier
import app.inject.RemoteConfigHelper
import launcher.LauncherRepository
import app.navigation.NavDestination
import app.actions.StartupTask as RowLambda
import app.ui.UiHelpers
import favourites.FavouritesRows
import org.koin.compose.koinInject

@JvmField
val title = mutableStateOf("", structuralEqualityPolicy())

@JvmField
val subtitle = mutableStateOf("", structuralEqualityPolicy())

@Composable
fun HomeScreen(
    screen: NavDestination = NavDestination.HOME,
    function: @Composable () -> Unit = HomeScreenDefaults.content,
) {
    // Skips only when bit 0 is clear, both screen (2) and content (16) are unchanged, and B()
    // allows it. For example, dirty 0x12 skips, while 0x14 masks to 0x10 and runs.
    // Repository and remote config are resolved once per scope and remembered
    val gameModel = koinInject<LauncherRepository>()
    val remote = koinInject<RemoteConfigHelper>()
    // Each flag is computed only when no saved value exists, so it survives recreation; its value
    // must be a Boolean.
    val firstState = rememberSaveable { HasItemsCheck(gameModel, 0).invoke() }
    val secondState = rememberSaveable { HasItemsCheck(gameModel, 1).invoke() }
    val firstValue = firstState.value as Boolean
    val secondValue = secondState.value as Boolean
    // Effect restarts whenever either saved flag changes
    // The effect is rebuilt when the repository or either state holder changes.
    LaunchedEffect(firstValue, secondValue) {
        RefreshGamesCoroutine(gameModel, firstState, secondState).invoke()
    }
    Column(modifier = Modifier.fillMaxWidth()) {
        // This position is matched against the category index, not rowIndex, so hidden categories
        // still count toward it.
        val favouritesRow = remote.getLong("favourites_row_number").toInt()
        val favouritesEnabled = remote.getBoolean("favourites_enabled")
        val homepageFavouritesEnabled = remote.getBoolean("homepage_favourites_enabled")
        // Only categories that exist and have something to show
        val categories = gameModel.categories.requireNoNulls().filter {
            val name = it.name
            val category = gameModel.findCategory(name)
            // "uncategorised" is always kept. A category with recentlyPlayed above zero also stays
            // if any pinned names exist, and any other category needs launchers.
            category != null && (name == "uncategorised" || (if (category.recentlyPlayed > 0) gameModel.pinnedNames.isNotEmpty() || category.launchers.isNotEmpty() else category.launchers.isNotEmpty()))
        }
        var rowIndex = 0
        categories.forEachIndexed { index, category ->
            if (index == 1) {
                // The caller content appears once, before the second kept category, and never if
                // fewer than two categories pass.
                function()
            }
            // With favouritesRow 2, favourites sit before the third kept category. On the
            // all-games screen the homepage flag is ignored, and a row number past the last
            // category shows nothing.
            if (favouritesEnabled && index == favouritesRow && (screen == NavDestination.ALL_GAMES || homepageFavouritesEnabled)) {
                FavouritesRows.FavouritesRow({ section, sectionRow -> ScreenContent(0, screen).invoke(section, sectionRow) }, rowIndex)
                rowIndex++
            }
            if (category.displayOnHomepage || screen == NavDestination.ALL_GAMES) {
                UiHelpers.SectionTitleRow(title = category.displayName, index = rowIndex)
                val analyticsName = if (screen == NavDestination.ALL_GAMES) "all_games_page" else "hp_launcher"
                // The handler is rebuilt only when the category changes.
                val onClick = remember(category) { GameActionHandler(0, category) }
                UiHelpers.GameCategoryRow(
                    category,
                    onClick,
                    RowLambda(2),
                    rowIndex,
                    screen,
                    analyticsName,
                )
                // Categories hidden from the homepage leave rowIndex unchanged.
                rowIndex++
            }
        }
    }
}

fun getTitle(): String {
    return title.value as String
}

fun setSubtitle(value: String) {
    subtitle.value = value
}

fun setTitle(value: String) {
    title.value = value
}
