package app.misc

import app.network.ApiHeaders
import app.network.ApiHolder
import login2.ProfileSession
import org.koin.core.context.GlobalContext

object HelperUtils {
    /**
     * Asks the backend whether the app may be played here (the can-play-app location check). Gives
     * the HTTP status, or null with the error when no response came.
     */
    suspend fun fetchConfigSuspend(): Pair<Int?, Throwable?> {
        return try {
            val session = GlobalContext.get().get<ProfileSession>()
            val url = session.getPrimaryName() + session.getProfile().environment.canPlayAppPath
            Pair(ApiHolder.api.fetchConfig(url, ApiHeaders.buildHeaders(false)).code(), null)
        } catch (e: Exception) {
            Pair(null, e)
        }
    }
}
