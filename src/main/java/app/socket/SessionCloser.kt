/*
 * Closes the owner's WebSocket session, then marks it disconnected.
 */
package app.socket

import io.ktor.websocket.close

suspend fun closeSession(owner: ConnectionTracker) {
    owner.session.close()
    owner.isConnected = false
}
