/*
 * Buffers Loggable records in memory and keeps a single-thread scheduled executor alive while
 * records are waiting. Each log call appends a record and calls scheduleFlush, which starts a new
 * executor only when none is running and shuts it down when the queue is empty.
 */
package logging

import android.util.Log
import com.google.firebase.messaging.u_2
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json

class LogstashProvider : LogSink {
    val json = Json { ignoreUnknownKeys = true }
    val queue = mutableListOf<Loggable>()
    val flushIntervalSeconds = 30.toLong()
    var executor: ScheduledExecutorService? = null

    override fun log(message: Loggable) {
        Log.d(TAG, "queueing new log...")
        queue.add(message)
        scheduleFlush()
    }

    fun scheduleFlush() {
        if(queue.isEmpty()) {
            executor?.shutdown()
        } else if (executor == null || executor?.isShutdown == true) {
            executor = Executors.newSingleThreadScheduledExecutor()
            // The task u_2(10, this) first runs after 30 seconds, then again 30 seconds after each
            // run finishes.
            executor?.scheduleWithFixedDelay(u_2(10, this), flushIntervalSeconds, flushIntervalSeconds, TimeUnit.SECONDS)
        }
    }

    companion object {
        val TAG = "LogstashProvider"
    }
}
