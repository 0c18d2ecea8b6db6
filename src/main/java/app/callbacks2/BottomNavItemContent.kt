/*
 * Draws one bottom navigation item picked by kind: 0 for Home, 1 for All Games and any other value
 * for the account item. Each branch works out a selection flag from shared navigation state. It
 * then picks the icon, label colour and text style from that flag and stacks the icon over a
 * translated label in a centred column. Home and All Games count as selected only while LordeZo is
 * not open, and the account item is selected exactly when it is, so at most one of the three shows
 * as active for a given state.
 */
package app.callbacks2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.language.LanguageManager
import app.navigation.NavDestination
import app.navigation.NavigationController
import com.syvanex.R
import com.syvanex.lordezo.LordeZo
import theme.NavFonts

internal class BottomNavItemContent(
    private val activeColor: Color,
    private val inactiveColor: Color,
    private val textResolver: LanguageManager,
    private val kind: Int
) {

    /**
     * Fixes kind at 2, so items built with this constructor always render the account branch.
     */
    constructor(textResolver: LanguageManager, activeColor: Color, inactiveColor: Color) :
            this(activeColor, inactiveColor, textResolver, 2)

    @Composable
    fun content() {
        // These three values are shared by all branches and are not varied per item.
        val contentScale = ContentScale.Fit
        val modifier = Modifier
        val horizontalAlignment = Alignment.CenterHorizontally
        when (kind) {
            0 -> {
                // Only the low two bits of changed are tested, e.g. changed = 6 gives 6 and 3 = 2.
                // When that holds and B() returns true, nothing is drawn this call.
                // Selected only when Home is the current tab and no utility web view is open,
                // since an open web view marks the account item selected instead.
                val isSelected = NavDestination.HOME == NavigationController.currentDestination() && !LordeZo.isOpen()
                // Colour and font follow the same flag, e.g. HOME current with LordeZo closed
                // gives activeColor and NavFonts.active, while an open LordeZo gives inactiveColor
                // and NavFonts.inactive.
                val tintColor = if (isSelected) activeColor else inactiveColor
                val textStyle = if (isSelected) NavFonts.active else NavFonts.inactive
                Column(horizontalAlignment = horizontalAlignment) {
                    val iconRes = if (isSelected) R.drawable.bottom_nav_home_active else R.drawable.bottom_nav_home_inactive
                    Image(
                        painter = painterResource(iconRes), contentDescription = null,
                        modifier = modifier.size(24.dp), contentScale = contentScale
                    )
                    // The key is looked up through LanguageManager, with the matching string
                    // resource passed as r.
                    val label = textResolver.translate("Home:BottomNav:Home", r = R.string.bottom_nav_home)
                    Text(
                        label, color = tintColor, style = textStyle, textAlign = TextAlign.Center
                    )
                }
            }
            1 -> {
                // Same rule as Home but against ALL_GAMES, so an open LordeZo deselects this item
                // even when All Games is the current destination.
                val isSelected = NavDestination.ALL_GAMES == NavigationController.currentDestination() && !LordeZo.isOpen()
                val tintColor = if (isSelected) activeColor else inactiveColor
                val textStyle = if (isSelected) NavFonts.active else NavFonts.inactive
                Column(horizontalAlignment = horizontalAlignment) {
                    val iconRes =
                        if (isSelected) R.drawable.bottom_nav_allgames_active else R.drawable.bottom_nav_allgames_inactive
                    Image(
                        painter = painterResource(iconRes), contentDescription = null,
                        modifier = modifier.size(24.dp), contentScale = contentScale
                    )
                    val label =
                        textResolver.translate("Home:BottomNav:AllGames", r = R.string.bottom_nav_all_games)
                    Text(
                        label, color = tintColor, style = textStyle, textAlign = TextAlign.Center
                    )
                }
            }
            else -> {
                // Depends only on LordeZo and not on the current destination, so this item can be
                // active while Home or All Games is the current destination.
                val isSelected = LordeZo.isOpen()
                val textStyle = if (isSelected) NavFonts.active else NavFonts.inactive
                Column(horizontalAlignment = horizontalAlignment) {
                    val iconRes =
                        if (isSelected) R.drawable.bottom_nav_account_active else R.drawable.bottom_nav_account_inactive
                    Image(
                        painter = painterResource(iconRes), contentDescription = null,
                        modifier = modifier.size(24.dp), contentScale = contentScale
                    )
                    val label = textResolver.translate("Home:BottomNav:MyAccount", r = R.string.bottom_nav_account)
                    // Same colour choice as the other branches, written with the condition
                    // inverted.
                    Text(
                        label, color = if (!isSelected) inactiveColor else activeColor, style = textStyle,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }

    /**
     * Lets callers render the item by calling the instance itself.
     */
    @Composable
    operator fun invoke() {
        content()
    }
}
