/*
 * Pairs a broadcast action with a receiver that wraps its handler.
 */
package app.inject

import app.callbacks2.MiscCallbacks
import app.ui4.ReceiverWrapper

class ConsentReceiver(
    id: String,
    TAG: String,
    handler: MiscCallbacks
) {
    val action: String = id
    val receiver: ReceiverWrapper = ReceiverWrapper(6, handler)
}
