package app.callbacks2

import com.syvanex.lordezo.LordeZo
import org.greenrobot.eventbus.EventBus as AppEventBus
import events.AllGamesTabEvent
import navigation.Tab
import navigation.TabNavigator
import user.UserModel

/**
 * kind 0 handles Home and any other value handles All Games.
 */
internal class NavigateHomeOrAllGamesAction(
    private val userModel: UserModel,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // The event is posted and the web view closed even for logged-out users. Only the
                // tab change is gated.
                AppEventBus.getDefault().post(com.onetrust.otpublishers.headless.Internal.Helper.d_2())
                if (LordeZo.isOpen()) {
                    LordeZo.close()
                }
                // Navigates only when logged in and not already on the target tab, so a repeated
                // tap does not navigate again.
                if (userModel.isLoggedIn() && TabNavigator.currentTab() != Tab.HOME) {
                    TabNavigator.navigateTo(Tab.HOME, null)
                }
            }
            else -> {
                AppEventBus.getDefault().post(AllGamesTabEvent())
                if (LordeZo.isOpen()) {
                    LordeZo.close()
                }
                if (userModel.isLoggedIn() && TabNavigator.currentTab() != Tab.ALL_GAMES) {
                    TabNavigator.navigateTo(Tab.ALL_GAMES, null)
                }
            }
        }
    }
}
