/*
 * A click handler that picks its action by branch: 0 opens the game named by a string resource,
 * using an empty name when there is no application context, and any other value constructs
 * ThirdPartyUrlFetcher in a coroutine.
 */
package app.bingo

import com.syvanex.R
import app.ui4.AppHelpers as GameLauncher
import com.syvanex.SyvanexApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import login.ThirdPartyUrlFetcher

class ScopeLauncher(
  private val scope: CoroutineScope,
  private val branch: Int
) : () -> Unit {

  override fun invoke() {
    when (branch) {
      0 -> scope.launch {
        val context = SyvanexApplication.appContext
        val string = context?.getResources()?.getString(R.string.bbb_game_id)
        GameLauncher.openGameByName(string.orEmpty())
      }
      else -> scope.launch { ThirdPartyUrlFetcher() }
    }
  }
}
