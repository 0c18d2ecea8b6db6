package app.callbacks2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.language.LanguageManager
import com.syvanex.R
import theme.NavFonts

/**
 * Unlike the other items, highlighting follows tabState.isMenuOpen, not the current tab or the web
 * view.
 */
internal class MoreBottomNavItem(
    private val tabState: NavBarViewModel,
    private val textResolver: LanguageManager,
    private val activeColor: Color,
    private val inactiveColor: Color
) {
    @Composable
    operator fun invoke() {
        // Same rule as the other items: when changed and 3 equals 2 and B() returns true, P() is
        // called and nothing is drawn.
        // isMenuOpen is read through the composer on every call, and the result is cast to
        // Boolean.
        val isActive = tabState.isNavBarOpen.collectAsState().value as Boolean
        val horizontalAlignment = Alignment.CenterHorizontally
        val modifier = Modifier
        Column(horizontalAlignment = horizontalAlignment) {
            // Icon and label colour switch together on isActive.
            val iconRes = if (isActive) R.drawable.bottom_nav_more_active else R.drawable.bottom_nav_more_inactive
            val icon = painterResource(iconRes)
            val contentScale = ContentScale.Fit
            Image(
                icon, null, modifier.size(24.dp), contentScale = contentScale
            )
            val label = textResolver.translate("Home:BottomNav:More", r = R.string.bottom_nav_more)
            // The text style is NavFonts.more in both states, so only colour and icon show whether
            // the menu is open.
            val textStyle = NavFonts.more
            Text(
                label, color = if (isActive) activeColor else inactiveColor, style = textStyle,
                textAlign = TextAlign.Center
            )
        }
    }
}
