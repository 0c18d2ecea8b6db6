/*
 * Writes each Loggable to Android logcat under one fixed tag, as its message, a dash and its data,
 * choosing the log priority by verbosity.
 */
package logging

import android.util.Log

class ConsoleProvider : LogSink {
    override fun log(message: Loggable) {
        run {
            val value = message.message
            val param = message.data

            when (message.verbosity) {
                Verbosity.Info -> {
                    // data is a JsonElement, so its toString gives JSON text, for example `started
                    // - {"id":1}`.
                    Log.i(TAG, "$value - $param")
                }
                Verbosity.Warn -> {
                    Log.w(TAG, "$value - $param")
                }
                Verbosity.Debug -> {
                    Log.d(TAG, "$value - $param")
                }
                Verbosity.Error -> {
                    Log.e(TAG, "$value - $param")
                }
            }
        }
    }

    companion object {
        val TAG = "ConsoleProvider"
    }
}
