/*
 * Looks up a game in LauncherRepository by lowercased id, optionally overrides its launch URL from
 * params, then opens it on the main thread through AppHelpers.openGame. A companion flag shared by
 * every instance makes execute return at once while a launch is running; it is cleared when
 * openGame completes. When no game matches, onFinished is called instead, which callers use for a
 * fallback.
 */
package app.action

import android.os.Bundle
import kotlinx.coroutines.SupervisorJob
import app.ui4.AppHelpers
import app.lordezo.WebViewHelper
import com.syvanex.lordezo.LordeZo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import launcher.GameInfo
import launcher.LauncherRepository
import login2.CounterState
import login2.ProfileSession
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WebLaunchCommand(
    private val label: String?,
    private val gameId: String,
    private val params: Bundle = Bundle(),
    private val onFinished: (() -> Unit)? = null
) : Action, KoinComponent {
    override fun getLabel(): String? = label

    companion object {
        // Set while a game launch is in progress, so that repeated calls are ignored
        private var isRun = false
    }

    private val database: Lazy<LauncherRepository> = inject()
    private val loader: Lazy<ProfileSession> = inject()
    private val userProvider: Lazy<CounterState> = inject()

    override fun isAvailable(): Boolean =
        userProvider.value.hasCount()

    override fun execute() {
        if (isRun) return
        val game = database.value.findLauncher(gameId.lowercase())
        if (game == null) {
            isRun = false
            onFinished?.invoke()
            return
        }
        isRun = true
        val copy = game.copy()
        // An explicit launchUrl takes priority; qa is read only when launchUrl is absent.
        if (params.containsKey("launchUrl")) {
            copy.launchUrl = params.getString("launchUrl")!!
            copy.resolvedLaunchUrl = copy.launchUrl
        } else if (params.containsKey("qa")) {
            // The qa value is a path segment: qa=build42 gives cdnUrl + "build42/index.html".
            val url =
                loader.value.getProfile().environment.cdnUrl + params.getString("qa") + "/index.html"
            copy.launchUrl = url
            copy.resolvedLaunchUrl = copy.launchUrl
        }

        val webView = LordeZo.backHandler
        // When a URL is already loaded, a refresh is posted to LordeZo.backHandler.
        if (WebViewHelper.hasUrl()) { webView.postRefresh() }

        // A new scope is created per launch, and isRun is reset only after openGame returns.
        CoroutineScope(Dispatchers.Main + SupervisorJob()).launch {
            AppHelpers.openGame(copy, "")
            isRun = false
        }
    }
}
