package app.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import app.alerts.AlertAcks
import app.callbacks2.MainScreenContent
import app.callbacks2.MenuActions
import app.callbacks2.NavBarViewModel
import app.games.ui.SearchSheet
import app.language.LanguageManager
import app.updateprompt.UpdatePromptSheet
import appupdate.install.UpdateState
import com.syvanex.R
import dialogs.SessionAlertLambda
import login2.CounterState
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import ui.SpinnerController

/** The Compose content of HomeActivity's ComposeViews: bottom nav bar, search sheet, update sheet and dialogues. */
object HomeComposables {
    val bottomNavBar: @Composable () -> Unit = {
        val navBar: NavBarViewModel = koinViewModel()
        val enabled = navBar.isNavBarEnabled.collectAsState()
        MainScreenContent(koinInject<CounterState>(), enabled, koinInject<LanguageManager>(), 1).invoke(null, null, null)
    }

    /** The games search of the all-games page. */
    val searchSheet: @Composable () -> Unit = { SearchSheet() }

    val updateBottomSheet: @Composable () -> Unit = {
        val level by UpdateState.promptLevel.collectAsState()
        // A sheet at the bottom of the screen: the prompt, or the update's progress while it runs.
        if (level > 0) Column(Modifier.fillMaxWidth().background(colorResource(R.color.white))) { with(UpdatePromptSheet) { Content() } }
    }

    /**
     * The session socket's pending alert, picked by its message type and acknowledged through
     * MenuActions (27 safe-play, 28 session notification, 29 timeout warning), which then closes it;
     * and the loading spinner with its text, over everything while SpinnerController shows it.
     */
    val dialogues: @Composable () -> Unit = {
        val strings = koinInject<LanguageManager>()
        when (AlertAcks.sessionNotification.value) {
            "safeplay-alert" -> SessionAlertLambda(strings, { MenuActions(27)(); AlertAcks.sessionNotification.value = "" }, 2)()
            "session-notification" -> SessionAlertLambda(strings, { MenuActions(28)() }, 1)()
            "timeout-warning" -> SessionAlertLambda(strings, { MenuActions(29)(); AlertAcks.sessionNotification.value = "" }, 6)()
        }
        SpinnerController.message.value?.let { text ->
            Box(Modifier.fillMaxSize().background(Color(0x99000000)), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
                    CircularProgressIndicator(color = colorResource(R.color.syvanex_teal))
                    Text(text, color = Color.White)
                }
            }
        }
    }
}
