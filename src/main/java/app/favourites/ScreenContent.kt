package app.favourites

import app.language.LanguageManager
import launcher.HomepageConfig
import app.nav.NavDestination
import app.rows.RowLambda
import app.ui.UiHelpers

class ScreenContent(
    val kind: Int,
    val payload: Any?,
) : Wa.d_2 {
    /**
     * Kind 0 expects (HomepageConfig, row index, composer, change flags) with a NavDestination
     * payload; any other kind ignores o and reads a Boolean from o1 with a LanguageManager
     * payload.
     */
    override fun n(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? = when (kind) {
        0 -> {
            val category = o as HomepageConfig
            val rowIndex = (o1 as Number).toInt()
            val composer = o2 as V.n_2
            val changed = (o3 as Number).toInt()
            val screen = payload as NavDestination
            val analyticsName = if (screen == NavDestination.ALL_GAMES) "all_games_page" else "hp_launcher"
            val composerImpl = composer as V.s_2
            // Click handler is remembered and rebuilt only when the category changes
            composerImpl.V(1700733909)
            val categoryChanged = composerImpl.i(category)
            var onClick = composerImpl.K()
            // V.m_2.d marks an empty slot, so the first pass always builds the lambda.
            if (categoryChanged || onClick === V.m_2.d) {
                onClick = CategoryRowLambda(1, category)
                composerImpl.g0(onClick)
            }
            composerImpl.t(false)
            UiHelpers.GameCategoryRow(
                category,
                onClick as Function2<Any?, Any?, Any?>,
                RowLambda(3),
                rowIndex,
                screen,
                analyticsName,
                composerImpl,
                changed and 0xe or 0x180 or (changed shl 6 and 0x1c00),
                0,
            )
            Unit
        }
        else -> {
            val booleanValue = o1 as Boolean
            val composer = o2 as V.n_2
            val language = payload as LanguageManager
            val composerImpl = composer as V.s_2
            // False renders through c_2.u and true through c_2.f, each in its own group.
            if (!booleanValue) {
                composerImpl.V(293056560)
                com.bumptech.glide.c_2.u(language, composerImpl, 0)
                composerImpl.t(false)
            } else {
                composerImpl.V(293146987)
                com.bumptech.glide.c_2.f(language, composerImpl, 0)
                composerImpl.t(false)
            }
            Unit
        }
    }
}
