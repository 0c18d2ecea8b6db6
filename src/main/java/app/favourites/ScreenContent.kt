package app.favourites

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.base.ComposableFunction2
import app.language.LanguageManager
import launcher.HomepageConfig
import app.navigation.NavDestination
import app.actions.StartupTask as RowLambda
import app.ui.UiHelpers

class ScreenContent(
    val kind: Int,
    val payload: Any?,
) : ComposableFunction2<Any?, Any?, Any?> {
    /**
     * Kind 0 expects (HomepageConfig, row index, composer, change flags) with a NavDestination
     * payload; any other kind ignores o and reads a Boolean from o1 with a LanguageManager
     * payload.
     */
    @Composable
    override fun invoke(o: Any?, o1: Any?): Any? = when (kind) {
        0 -> {
            val category = o as HomepageConfig
            val rowIndex = (o1 as Number).toInt()
            val screen = payload as NavDestination
            val analyticsName = if (screen == NavDestination.ALL_GAMES) "all_games_page" else "hp_launcher"
            // Click handler is remembered and rebuilt only when the category changes
            // V.m_2.d marks an empty slot, so the first pass always builds the lambda.
            val onClick = remember(category) { GameActionHandler(1, category) }
            UiHelpers.GameCategoryRow(
                category,
                onClick,
                RowLambda(3),
                rowIndex,
                screen,
                analyticsName,
                // Kind 0 draws the favourites row, which the player can reorder.
                reorderable = true,
            )
            Unit
        }
        else -> {
            val booleanValue = o1 as Boolean
            val language = payload as LanguageManager
            // False renders through c_2.u and true through c_2.f, each in its own group.
            if (!booleanValue) {
                com.bumptech.glide.c_2.u(language)
            } else {
                com.bumptech.glide.c_2.f(language)
            }
            Unit
        }
    }
}
