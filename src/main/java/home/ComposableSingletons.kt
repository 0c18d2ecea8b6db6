/*
 * Builds MainActivity's Compose pieces as stored lambdas: a teal 56dp toolbar with the logo
 * centred, and a navigation menu. The menu ties a Koin nav bar view model to EventBus while it is
 * composed, collects its open flag and items, and slides the panel in from above. A tapped item
 * leaves its action in a shared pending state, and the action runs only after the close has been
 * posted.
 */
package home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.syvanex.R
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.callbacks2.AnimatedNavBarContent
import app.callbacks2.NavBarViewModel
import app.effects.DisposeCallback
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import events.NavBarClosedEvent

/** MainActivity's Compose content: the toolbar with the logo, and the navigation menu. */
object ComposableSingletons {
    val appToolbar: @Composable () -> Unit = {
        Box(Modifier.fillMaxWidth().height(56.dp).background(colorResource(R.color.syvanex_teal)), contentAlignment = Alignment.Center) {
            Image(painterResource(R.drawable.syvanex_logo), contentDescription = null, modifier = Modifier.height(40.dp))
        }
    }

    /** The navigation menu panel, sliding down while the nav bar view model says it is open. */
    val navigationMenu: @Composable () -> Unit = {
        val navBar: NavBarViewModel = koinViewModel()
        DisposableEffect(navBar) {
            // Keyed on navBar, so it registers once per view model instance; DisposeCallback(9,
            // navBar) is the effect's result, so it runs when the menu leaves composition or the
            // view model changes.
            EventBus.getDefault().register(navBar)
            DisposeCallback(9, navBar)
        }
        val open by navBar.isNavBarOpen.collectAsState()
        val items by navBar.navItemsFlow.collectAsState()
        // A tapped item leaves its action here; the menu closes, then the action runs.
        val pending = remember { mutableStateOf<Any?>(null) }
        LaunchedEffect(pending.value) {
            // Null, which is the start value and the value after each clear, ends the effect at
            // once, as does any value that is not a no-argument function.
            val action = pending.value as? () -> Any? ?: return@LaunchedEffect
            // Cleared before running because the state compares by equality: tapping the same item
            // again would otherwise store an equal value and never restart the effect.
            pending.value = null
            // Posted before the action runs, so subscribers hear of the close before anything the
            // action starts.
            EventBus.getDefault().post(NavBarClosedEvent())
            action()
        }
        AnimatedVisibility(open, enter = slideInVertically { -it }, exit = slideOutVertically { -it }) {
            // The panel slides from one full height above. pending is passed in so that a tapped
            // item can leave its action for the effect above.
            AnimatedNavBarContent(RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp), rememberScrollState(), koinInject(), ArrayList(), ArrayList(items), pending).invoke(this)
        }
    }
}
