/*
 * Holds the last fetched panels and refreshes them from a URL built from the Koin-provided
 * ProfileSession. The URL joins the primary name, the environment's cp path and the session token
 * as singleuseauthid. fetchPanels suspends until CentrePanelRequest resumes it with a JSON object
 * or null.
 */
package panels.data

import login2.ProfileSession
import centrepanel.CentrePanelRequest
import org.koin.core.context.GlobalContext
import org.json.JSONObject
import kotlin.coroutines.suspendCoroutine

class PanelRepository {
    var lastFetchTime: Long = 0
    val panels: ArrayList<Panel> = arrayListOf()

    suspend fun fetchPanels() {
        // Panels are fetched again at most once a minute
        if (System.currentTimeMillis() > lastFetchTime + 60000) {
            val koinApplication =
                GlobalContext.getKoinApplicationOrNull() ?: throw IllegalStateException("KoinApplication has not been started")
            val profileSession =
                koinApplication.koin.get<ProfileSession>()
            val url =
                profileSession.getPrimaryName() +
                    profileSession.getProfile().environment.cpPath +
                    "?singleuseauthid=" +
                    profileSession.token

            val results: JSONObject? = suspendCoroutine { CentrePanelRequest(url, it) }

            // A null result leaves the old panels and lastFetchTime unchanged, so the next call
            // tries again.
            if (results == null) {
                return
            }

            panels.clear()

            val panelsArray = results.getJSONArray("panels")
            for (index in 0 until panelsArray.length()) {
                val panelObject = panelsArray.getJSONObject(index)
                panels.add(Panel(index + 1, panelObject))
            }

            // An empty array still clears the list but does not advance the timestamp, so the next
            // call refetches at once.
            if (panels.isNotEmpty()) {
                lastFetchTime = System.currentTimeMillis()
            }
        }
    }
}
