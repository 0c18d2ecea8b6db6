package app.alerts

import androidx.compose.runtime.mutableStateOf
import app.socket.ConnectionTracker
import app.socket.Message
import app.socket.SocketMessage
import app.socket.connectSession
import app.socket.sendText
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.koin.core.context.GlobalContext

/** The session socket's last alert and the acknowledgements sent back for it. */
object AlertAcks {
    val json = Json { ignoreUnknownKeys = true }
    var lastMessage: SocketMessage? = null
    var messageType = ""
    val sessionConnection = lazy { GlobalContext.get().get<ConnectionTracker>() }
    val sessionNotification = mutableStateOf("")

    /** Answers the last message with [type], e.g. "safeplay-alert-ack", while connected. */
    fun sendAck(type: String) {
        val connection = sessionConnection.value
        if (!connection.isConnected) return
        val ack = SocketMessage(type, lastMessage?.message ?: Message())
        GlobalScope.launch { sendText(connection, json.encodeToString(SocketMessage.serializer(), ack)) }
    }

    fun reconnect() {
        GlobalScope.launch { connectSession(sessionConnection.value, this) }
    }

    /** A new login starts with no alert pending and opens the socket for that player. */
    fun onLogin() {
        lastMessage = null
        messageType = ""
        sessionNotification.value = ""
        reconnect()
    }
}
