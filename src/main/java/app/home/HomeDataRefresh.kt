/*
 * Reloads home state from the API when needed, then consumes any pending deep link once launchers
 * exist. A failed response or a null body leaves the state as it was.
 */
package app.home

import app.network.ApiHolder
import app.deeplink.DeepLinkHandler
import com.bumptech.glide.c_2
import org.json.JSONObject
import retrofit2.Response
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun HomeDataRefresh(home: HomeFragmentBase) {
    // Only pull a fresh homestate if we don't already have a completed one.
    if (!(home.getHomeState().launchers.isNotEmpty() && !home.getHomeState().updateSeen)) {
        val refreshState: Response<String> = c_2.Y(ApiHolder.api())
        if (refreshState.isSuccessful) {
            (refreshState.body())?.let {
                if (HomeFragmentBase.debugLogging) Timber.tag("Home Debug").d("Home Content: %s", it)
                home.getHomeState().load(JSONObject(it))
            }
        }
    }
    suspendCoroutine<Unit> { continuation ->
        if (DeepLinkHandler.pendingLink != null) {
            if (HomeFragmentBase.debugLogging) Timber.tag("Home Debug").d("HomeDataRefresh detected deep link going to consume it")
            // With no launchers the link stays pending for a later call.
            if (home.getHomeState().launchers.isNotEmpty()) {
                DeepLinkHandler.pendingLink?.execute()
                DeepLinkHandler.pendingLink = null
            }
        }
        continuation.resume(Unit)
    }
}
