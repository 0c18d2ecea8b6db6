package app.home

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach

/**
 * Waits on every item received from the channel; the channel is cancelled when done or on failure.
 */
suspend fun collectItems(items: ReceiveChannel<hb.o0_2>) {
    // Items are handled one at a time; the next is received only after T() returns.
    items.consumeEach { item ->
        item.T()
    }
}
