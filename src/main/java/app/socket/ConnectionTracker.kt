package app.socket

import app.state.AlertState
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession

/** The session socket on [endpoint] (its https address taken as wss): its client, the open session and whether it is connected. */
class ConnectionTracker(endpoint: String) {
    val url = endpoint.replaceFirst("https://", "wss://")
    val client = HttpClient(CIO) { ClientConfigurer(this@ConnectionTracker, 0)(this) }
    lateinit var session: DefaultClientWebSocketSession
    var isConnected = false
    val reconnectDelay = 5000L
    var alertState = AlertState.ACTIVE
}
