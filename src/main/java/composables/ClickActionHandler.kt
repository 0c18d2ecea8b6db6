/*
 * Handles a panel tap with no arguments. For a kind other than 0 it opens the panel's link
 * directly. For kind 0 it reads the panel's action parameters and routes one link through
 * DeepLinkHandler, and it does nothing while the network is unavailable.
 */
package composables

import app.analytics.AnalyticsLogger
import app.deeplink.DeepLinkHandler
import login2.ProfileSession
import app.inject.NetworkMonitor
import panels.data.Panel
import org.koin.core.context.GlobalContext

/**
 * Click on a panel. Kind 0 logs the click and follows the panel's action
 * (navigation, game launch or CMS page); any other kind opens the panel's link.
 */
class ClickActionHandler(
    private val event: Panel,
    private val _kind: Int
) : () -> Unit
{
    override fun invoke()
    {
        if (_kind != 0) {
            DeepLinkHandler.environmentLazy
            DeepLinkHandler.handleLink(event.linkUrl, false)
        } else {
            val panel = event
            // The click is logged and acted on only when online; offline taps are dropped.
            if (NetworkMonitor.isNetworkAvailable()) {
                AnalyticsLogger.logEvent("cp_click", panel.toBundle())
                val params = panel.actionParams
                val type = params["type"] as String?
                val url = params["url"] as String?
                var target: String? = panel.launchGameId
                // An empty launch game id falls back to the target parameter, and a null target
                // skips the game launch.
                if (target!!.length == 0) target = params["target"] as String?
                if (type == null) return
                // Any other type value ends with no action.
                when (type) {
                    "Navigation" -> if (url != null) {
                        DeepLinkHandler.environmentLazy
                        DeepLinkHandler.handleLink(url, false)
                    }
                    "GameLaunch" -> if (target != null) {
                        DeepLinkHandler.environmentLazy
                        DeepLinkHandler.handleLink(target, false)
                    }
                    "UmbracoPage" -> if (url != null) {
                        val koin = GlobalContext.getKoinApplicationOrNull() ?: throw IllegalStateException(("KoinApplication has not been started").toString())
                        // The page URL is appended as is, after the primary name from Koin's
                        // ProfileSession and the fixed load-page path.
                        DeepLinkHandler.handleLink((koin.koin.get<ProfileSession>().getPrimaryName() + "/mobileapp/LoadUmbracoPage?pageUrl=") + url, false)
                    }
                }
            }
        }
    }
}
