/*
 * Opens the owner's WebSocket session with a Base64 access token built from CounterState, then
 * starts receiveMessages in the given scope. If connecting fails, it marks the owner disconnected
 * and, while the alert state is ACTIVE, runs an activity task.
 */
package app.socket

import android.util.Base64
import login2.CounterState
import app.state.AlertState
import app.ui.ActivityTasks
import com.syvanex.SyvanexApplication
import io.ktor.client.plugins.websocket.webSocketSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

suspend fun connectSession(owner: ConnectionTracker, scope: CoroutineScope) {
    val auth = GlobalContext.get().get<CounterState>()
    // Credentials are sent as a Base64 access token in the query string
    val bytes = (auth.getCount().toString() + ":" + auth.pageIndex).toByteArray(Charsets.UTF_8)
    // Base64.DEFAULT adds a trailing line break, and trim removes it before the token goes into
    // the URL.
    val accessToken = Base64.encodeToString(bytes, Base64.DEFAULT).trim()
    try {
        owner.session = owner.client.webSocketSession(owner.url + "?access_token=" + accessToken)
        owner.isConnected = true
    } catch (e: Exception) {
        owner.isConnected = false
        if (owner.alertState == AlertState.ACTIVE) {
            SyvanexApplication.currentActivity?.let { ActivityTasks.run(9, it) }
        }
        // Returning here means no receive loop is started for a failed connection.
        return
    }
    // The receive loop runs on the IO dispatcher, so it does not hold up the caller.
    scope.launch(Dispatchers.IO) {
        receiveMessages(owner)
    }
}
