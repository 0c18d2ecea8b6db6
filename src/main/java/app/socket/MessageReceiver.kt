/*
 * Reads frames from the owner's open session, answers ping frames, and stores other text frames as
 * decoded SocketMessage values in AlertAcks. On a close frame it closes the session and schedules
 * a delayed main-thread task. Any exception ends the connection, closes it and immediately
 * reconnects through connectSession, which starts this loop again.
 */
package app.socket

import android.os.Handler
import android.os.Looper
import app.alerts.AlertAcks
import com.google.firebase.messaging.u_2
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

suspend fun receiveMessages(owner: ConnectionTracker) {
    try {
        while (owner.isConnected) {
            // consumeEach keeps suspending until the incoming channel closes, so one pass handles
            // the whole session.
            owner.session.incoming.consumeEach { f ->
                if (f is Frame.Text) {
                    val text = f.readText()
                    // This is an exact string match, so a ping with other spacing or fields falls
                    // through to the decoder below.
                    if (text==("{\"messageType\":\"PING\"}")) {
                        // Answer the server's keep-alive ping
                        if (owner.isConnected) {
                            GlobalScope.launch { sendText(owner, "{\"messageType\":\"PONG\"}") }
                        }
                    }
                    else {
                        // A text that is not a valid SocketMessage throws here, which sends
                        // control to the catch block and forces a reconnect.
                        AlertAcks.lastMessage = AlertAcks.json.decodeFromString(SocketMessage.serializer(), text)
                        // This takes the type from the nested message, not from the outer
                        // messageType field.
                        AlertAcks.messageType = AlertAcks.lastMessage?.message?.messageType ?: ""
                    }
                }
                else if (f is Frame.Close) {
                    if (owner.isConnected) {
                        GlobalScope.launch {
                            closeSession(owner)
                        }
                    }
                    // This is posted whether or not the session was still marked connected, and
                    // runs on the main thread after owner.reconnectDelay milliseconds.
                    Handler(Looper.getMainLooper()).postDelayed(u_2(11, owner), owner.reconnectDelay)
                }
            }
            // Stops the outer loop once the channel is drained, so the while loop body runs at
            // most once.
            break
        }
    } catch (e: Exception) {
        owner.isConnected = false
        GlobalScope.launch {
            closeSession(owner)
            // The launched coroutine is passed as the scope, so the new receive loop runs as its
            // child.
            connectSession(owner, this)
        }
    }
}
