/*
 * Wraps the nav bar panel so that it draws with overscroll effects turned off. invoke provides
 * null for LocalOverscrollConfiguration and, inside that scope, renders a NavBarContent built from
 * the same shape, scroll state, labels, item lists and navigation state.
 */
package app.callbacks2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.graphics.Shape
import app.language.LanguageManager
import java.util.ArrayList
import login2.NavItem

class AnimatedNavBarContent(
    val shape: Shape,
    val scrollState: ScrollState,
    val labels: LanguageManager,
    extraItems: ArrayList<NavItem>,
    navItems: ArrayList<NavItem>,
    val onNavigate: MutableState<Any?>,
) {

    /**
     * The ArrayList parameters are kept as read-only List views of the same objects, not copies,
     * so later changes the caller makes to those lists show through here.
     */
    val extraItems: List<NavItem> = extraItems
    val navItems: List<NavItem> = navItems

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(
        animatedVisibility: AnimatedVisibilityScope,
    ) {
        val providedValue: ProvidedValue<*> = LocalOverscrollConfiguration provides null
        CompositionLocalProvider(providedValue) {
            NavBarContent(
                shape,
                scrollState,
                labels,
                extraItems,
                navItems,
                onNavigate
            ).invoke()
        }
    }
}
