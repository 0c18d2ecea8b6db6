/*
 * Tests a proposed target id against the id held by the view model's navigation state. Kind 0
 * checks home or all games to game, kind 1 checks game to utility web view, and kind 2 checks the
 * reverse, each returning a Boolean. Any other kind registers the view model with EventBus and
 * returns a DisposeCallback.
 */
package app.callbacks2

import com.syvanex.R
import app.effects.DisposeCallback
import org.greenrobot.eventbus.EventBus
import app.callbacks2.NavBarController as NavigationState

class NavTargetPredicate(
    val viewModel: MainViewModel,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val id = p1 as Int
                ((viewModel.navState.value as NavigationState).id == R.id.home ||
                    (viewModel.navState.value as NavigationState).id == R.id.all_games) && id == R.id.game
            }
            1 -> {
                val id = p1 as Int
                (viewModel.navState.value as NavigationState).id == R.id.game && id == R.id.utility_web_view
            }
            2 -> {
                val id = p1 as Int
                (viewModel.navState.value as NavigationState).id == R.id.utility_web_view && id == R.id.game
            }
            else -> {
                // EventBus throws if the same subscriber is registered twice.
                EventBus.getDefault().register(viewModel)
                DisposeCallback(9, viewModel)
            }
        }
    }
}
