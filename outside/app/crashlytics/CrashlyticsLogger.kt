/*
 * Wraps Android logging under one fixed tag and gates each message by level. It also turns the
 * app's running processes into ProcessDetails records through DetailsBuilder. getRunningProcesses
 * keeps only processes that share the app's uid and marks the one named like the application's
 * process as the default; buildProcessInfo builds a single record that is never marked default.
 */
package app.crashlytics

import android.app.ActivityManager
import android.content.Context
import android.util.Log
import builder.DetailsBuilder
import model.ProcessDetails

object CrashlyticsLogger {
    private const val TAG = "FirebaseCrashlytics"

    /**
     * INFO and higher always pass, while lower levels pass only if the tag is enabled for them;
     * for example DEBUG (3) is below INFO (4), so it depends on Log.isLoggable.
     */
    public fun isLoggable(level: Int): Boolean {
        return Log.INFO <= level || Log.isLoggable(TAG, level)
    }

    public fun logWarning(message: String, exception: Exception) {
        if (isLoggable(Log.WARN)) Log.w(TAG, message, exception)
    }

    public fun logDebug(message: String) {
        if (isLoggable(Log.DEBUG)) Log.d(TAG, message, null)
    }

    public fun logVerbose(message: String) {
        if (isLoggable(Log.VERBOSE)) Log.v(TAG, message, null)
    }

    @JvmStatic
    public fun buildProcessInfo(processName: String, pid: Int, importance: Int = 0): ProcessDetails {
        val builder = DetailsBuilder(7)
        builder.processName = processName
        builder.pid = pid
        builder.importance = importance
        builder.isDefaultProcess = false
        return builder.build()
    }

    @JvmStatic
    public fun getRunningProcesses(context: Context): List<ProcessDetails> {
        val value = context.applicationInfo.uid
        val str = context.applicationInfo.processName
        // If the ActivityManager is missing or the process list is null, the result is an empty
        // list instead of an exception.
        val appProcessInfos = (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.runningAppProcesses.orEmpty()
        return appProcessInfos
            .filterNotNull()
            .filter {
                val uid: Int = it.uid
                uid == value
            }
            .map {
                val builder = DetailsBuilder(7)
                // A single process with a null name aborts the whole mapping with
                // NullPointerException.
                val processName: String = it.processName ?: throw NullPointerException("Null processName")
                builder.processName = processName
                builder.pid = it.pid
                builder.importance = it.importance
                // Only the process whose name equals the application's processName is flagged as
                // the default process.
                builder.isDefaultProcess = it.processName == str
                builder.build()
            }
    }

}
