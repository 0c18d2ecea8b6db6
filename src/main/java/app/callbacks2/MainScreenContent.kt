/*
 * Renders parts of a Compose bottom navigation bar and a text field decoration, chosen by kind.
 * Kind 1 draws a full-width BottomNavigation whose content builds a new instance with kind 0 and
 * hands it the bar's RowScope. Kind 0 then places home, all-games, a third item and a menu item in
 * that row. Any other kind wraps a caller-supplied inner text field in a single-line decoration
 * box with a placeholder. The constructor fields change meaning with kind, so each branch's casts
 * succeed only when the caller passes the matching types.
 */
package app.callbacks2

import com.syvanex.R
import android.content.res.Configuration
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.base.ComposableFunction3
import app.actions.StartupTask
import composables.ScreenContent as HintContent
import app.language.LanguageManager
import app.navigation.NavDestination as NavTab
import app.navigation.NavigationController
import login2.CounterState as NavigationHandler
import com.syvanex.SyvanexApplication
import com.syvanex.lordezo.LordeZo
import org.koin.androidx.compose.koinViewModel

/**
 * column and state are untyped. For kinds 0 and 1 they must be the navigation handler and a
 * State<Boolean> that enables the items. For other kinds they are the current text and the field's
 * InteractionSource, and a mismatch fails with ClassCastException.
 */
class MainScreenContent(
    val column: Any?,
    val state: Any?,
    val quantity: LanguageManager,
    val kind: Int,
) : ComposableFunction3<Any?, Any?, Any?, Any?> {
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 ->  {
                // p1 is the receiver that kind 1 passes in as this inside BottomNavigation.
                val rowScope = p1 as RowScope
                val viewModel: NavBarViewModel = koinViewModel()
                val inactiveColor = colorResource(R.color.bottom_nav_inactive)
                val activeColor = colorResource(R.color.dark_teal)
                // Home shows as selected only when the current destination is HOME and
                // LordeZo.isOpen() returns false, so while LordeZo is open neither home nor all
                // games is highlighted.
                val homeSelected = NavTab.HOME == NavigationController.currentDestination() && !LordeZo.isOpen()
                val enabledState = state as State<Boolean>
                // The same value drives both the enabled flag and the alpha below, so a disabled
                // item ignores taps and is drawn at half opacity.
                val homeEnabled = enabledState.value
                // Pads for the system navigation bar when the flag is set or the screen is in portrait.
                val homeModifier = Modifier.alpha(if (enabledState.value) 1.0f else 0.5f).then(
                    if (com.bumptech.glide.AppUtils.isTabletDevice() ||
                        SyvanexApplication.currentActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT
                    ) {
                        Modifier.windowInsetsPadding(WindowInsets.navigationBars)
                    } else {
                        Modifier
                    }
                )
                val navigator = column as NavigationHandler
                // Keyed on navigator, so the click object survives recomposition and is rebuilt
                // only when a different handler instance arrives. The all-games item uses the same
                // class with kind 1.
                val homeClick = remember(navigator) { NavigateHomeOrAllGamesAction(navigator, 0) }
                // The icon kind matches the click kind, 0 here and 1 for all games, and every icon
                // gets the same active and inactive colors.
                rowScope.BottomNavigationItem(
                    selected = homeSelected,
                    onClick = homeClick,
                    icon = { BottomNavItemContent(activeColor, inactiveColor, quantity, 0).invoke() },
                    modifier = homeModifier,
                    enabled = homeEnabled,
                )

                val allGamesSelected = NavTab.ALL_GAMES == NavigationController.currentDestination() && !LordeZo.isOpen()
                val allGamesEnabled = enabledState.value
                val allGamesModifier = Modifier.alpha(if (enabledState.value) 1.0f else 0.5f).then(
                    if (com.bumptech.glide.AppUtils.isTabletDevice() ||
                        SyvanexApplication.currentActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT
                    ) {
                        Modifier.windowInsetsPadding(WindowInsets.navigationBars)
                    } else {
                        Modifier
                    }
                )
                val allGamesClick = remember(navigator) { NavigateHomeOrAllGamesAction(navigator, 1) }
                rowScope.BottomNavigationItem(
                    selected = allGamesSelected,
                    onClick = allGamesClick,
                    icon = { BottomNavItemContent(activeColor, inactiveColor, quantity, 1).invoke() },
                    modifier = allGamesModifier,
                    enabled = allGamesEnabled,
                )

                // The third item is never shown as selected, and its click builds and runs a new
                // StartupTask(28) on each tap instead of a remembered object.
                val thirdItemEnabled = enabledState.value
                val thirdItemModifier = Modifier.alpha(if (enabledState.value) 1.0f else 0.5f).then(
                    if (com.bumptech.glide.AppUtils.isTabletDevice() ||
                        SyvanexApplication.currentActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT
                    ) {
                        Modifier.windowInsetsPadding(WindowInsets.navigationBars)
                    } else {
                        Modifier
                    }
                )
                rowScope.BottomNavigationItem(
                    selected = false,
                    onClick = { StartupTask(28).invoke() },
                    icon = { BottomNavItemContent(quantity, activeColor, inactiveColor).invoke() },
                    modifier = thirdItemModifier,
                    enabled = thirdItemEnabled,
                )

                val menuEnabled = enabledState.value
                val menuModifier = Modifier.alpha(if (enabledState.value) 1.0f else 0.5f).then(
                    if (com.bumptech.glide.AppUtils.isTabletDevice() ||
                        SyvanexApplication.currentActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT
                    ) {
                        Modifier.windowInsetsPadding(WindowInsets.navigationBars)
                    } else {
                        Modifier
                    }
                )
                // Keyed on the view model from koinViewModel, so the menu action changes only if a
                // different NavBarViewModel instance is returned.
                val menuClick = remember(viewModel) { MenuAction(viewModel, 0) }
                rowScope.BottomNavigationItem(
                    selected = false,
                    onClick = menuClick,
                    icon = { MoreBottomNavItem(viewModel, quantity, activeColor, inactiveColor).invoke() },
                    modifier = menuModifier,
                    enabled = menuEnabled,
                )
            }
            1 ->  {
                val backgroundColor = colorResource(R.color.home_page_background)
                // column and state are forwarded unchanged. state is cast to State<*> here and
                // read as Boolean in kind 0, so a State holding another type fails there.
                BottomNavigation(
                    modifier = Modifier.fillMaxWidth(),
                    backgroundColor = backgroundColor,
                    content = { MainScreenContent(column as NavigationHandler, state as State<*>, quantity, 0).invoke(this, null, null) },
                )
            }
            else ->  {
                // p1 is the inner text field composable, which the decoration box places inside
                // its own layout.
                val innerTextField = p1 as @Composable () -> Unit
                val transparent = Color.Transparent
                val hintColor = colorResource(R.color.login_hint_text)
                val darkTealColor = colorResource(R.color.dark_teal)
                // The background and focused indicator are transparent while the unfocused
                // indicator is dark teal, so the underline is visible only while the field lacks
                // focus.
                val colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = transparent,
                    cursorColor = colorResource(R.color.syvanex_teal),
                    focusedIndicatorColor = transparent,
                    unfocusedIndicatorColor = darkTealColor,
                    placeholderColor = hintColor,
                )
                // The box uses value to decide whether to show the placeholder, so it must match
                // the text actually in the field. Zero content padding puts the text flush with
                // the box edges.
                TextFieldDefaults.TextFieldDecorationBox(
                    value = column as String,
                    innerTextField = innerTextField,
                    enabled = true,
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = state as InteractionSource,
                    placeholder = { HintContent(quantity, 2).invoke() },
                    colors = colors,
                    contentPadding = PaddingValues(0.dp),
                )
            }
        }
        // Every kind returns Unit, because the composable calls produce no result that is passed
        // on.
        return Unit
    }
}
