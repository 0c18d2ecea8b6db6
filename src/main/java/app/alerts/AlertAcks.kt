package app.alerts

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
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
    val sessionConnection = lazy { GlobalContext.get().get<ConnectionTracker>() }
    /** The pending alert's message type ("" for none); the home screen's dialogues show its alert. */
    val sessionNotification = mutableStateOf("")
    /** The last message's type, set by the socket's receiver: the pending alert. */
    var messageType by sessionNotification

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
        sessionNotification.value = ""
        reconnect()
    }
}
