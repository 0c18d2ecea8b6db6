/*
 * Works out whether the user counts as a guest and writes the opposite into loggedInState; when
 * shouldDelay is set, it then waits 1250 ms and passes the current activity's window and decor
 * view to K0_2.
 */
package app.callbacks2

import V.i0_2
import V.o1_2
import com.syvanex.SyvanexApplication
import kotlinx.coroutines.delay
import navigation.Tab
import navigation.TabNavigator
import user.UserModel
import view.K0_2

internal class StatusBarUpdateJob(
    private val userModel: UserModel,
    private val loginStateFlow: o1_2,
    private val shouldDelay: Boolean,
    private val loggedInState: i0_2
) {
    suspend fun run() {
        // Any one of the three conditions makes the user a guest, e.g. a non-guest model with no
        // current tab still gives false.
        val isGuest = userModel.isGuest() ||
                (loginStateFlow.value == Tab.LOGIN.id ||
                        TabNavigator.currentTab() == null)
        loggedInState.value = !isGuest

        if (shouldDelay) {
            delay(1250)
            // Stops here when no activity is current once the wait ends.
            val window = SyvanexApplication.currentActivity?.window ?: return
            K0_2(window, window.decorView)
                .a
                .p()
        }
    }
}
