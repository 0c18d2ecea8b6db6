package app.deposits

import app.inject.AnalyticsHolder
import app.inject.RemoteConfigHelper
import com.syvanex.SyvanexApplication
import org.koin.core.context.GlobalContext

/**
 * Deposit times (in seconds) per user id, kept in the "userDepositData" preferences, and the
 * cluster events logged when a user deposits often within a window.
 */
object DepositClusters {
    var times: MutableMap<Int, MutableList<Long>> = mutableMapOf()

    val configLazy = lazy { GlobalContext.get().get<RemoteConfigHelper>() }

    /** Logs [eventName] once the user has made at least [count] deposits in the last [duration] seconds. */
    fun record(userId: Int, count: Long, duration: Long, eventName: String) {
        if (count <= 0) return
        val since = System.currentTimeMillis() / 1000 - duration
        val recent = times[userId]?.count { it >= since } ?: 0
        if (recent >= count) {
            AnalyticsHolder.getAppsFlyer().logEvent(SyvanexApplication.appContext, eventName, mapOf("deposit_count" to recent))
        }
    }
}
