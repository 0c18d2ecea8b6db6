package app.bridge

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach

/**
 * Builds a coroutine block that joins every job received from [channel], one after
 * another, and releases the channel when done.
 */
fun collectSuspendLambda(channel: ReceiveChannel<Job>): suspend CoroutineScope.() -> Unit = {
    channel.consumeEach { it.join() }
}
