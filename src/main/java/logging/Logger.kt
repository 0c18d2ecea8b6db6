/*
 * Decodes a JSON string into a Loggable and passes it to every registered sink in insertion order.
 * Nothing reaches the sinks when the logger is disabled or decoding fails.
 */
package logging

import android.util.Log

import kotlinx.serialization.json.Json

object Logger {
    var enabled: Boolean = true

    // Sinks that receive every decoded log
    val sinks = LinkedHashSet<LogSink>()

    val json = Json { ignoreUnknownKeys = true }

    fun log(message: String) {
        if(!enabled) return

        try {
            val toLog = json.decodeFromString(Loggable.serializer(), message)
            sinks.forEach {
                it.log(toLog)
            }
        } catch (ex: Exception) {
            // An exception thrown by a sink also lands here, so the sinks after it do not receive
            // that record.
            Log.w("Logger", "serialization failed")
        }
    }
}
