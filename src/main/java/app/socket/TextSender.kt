/*
 * Sends one text frame on the owner's session outgoing channel, and may suspend while the channel
 * is full.
 */
package app.socket

import io.ktor.websocket.Frame

suspend fun sendText(owner: ConnectionTracker, text: String) {
    owner.session.outgoing.send(Frame.Text(text))
}
