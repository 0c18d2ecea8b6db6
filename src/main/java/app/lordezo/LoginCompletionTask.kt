/*
 * Completes a login from a JSON user record. It stores the username and resumption id on the
 * bridge, loads account data and logs registration analytics. Any exception, such as a missing
 * JSON key, stops the remaining steps and runs an activity task instead.
 */
package app.lordezo

import android.os.Bundle
import com.google.firebase.messaging.u_2
import com.syvanex.SyvanexApplication
import app.ui.ActivityTasks
import org.json.JSONObject
import app.analytics.AnalyticsLogger
import app.inject.AnalyticsHolder
import java.util.HashMap

class LoginCompletionTask(
    private val userJson: String,
    private val loginManager: WebBridge,
) {
    suspend fun run() {
        SyvanexApplication.Companion.currentActivity?.runOnUiThread(u_2(13,"LoadingSpinner:Android"))
        try {
            JSONObject(userJson).run {
                // getString throws JSONException when a key is absent, which sends control to the
                // catch below before later steps run.
                loginManager.state.label = getString("Username")
                loginManager.sessionModel.displayName = getString("SessionResumptionAuthId")
                loginManager.loadAccountData()
                val afParams = HashMap<String, Any>()
                // The lazily created analytics value is cast to CounterState; any other type
                // throws ClassCastException into the same catch.
                afParams["user id"] = (AnalyticsHolder.lazyFirst.value as login2.CounterState).getCount()
                AnalyticsHolder.getAppsFlyer().logEvent(SyvanexApplication.Companion.appContext, "Registration", afParams)
                // Read after loadAccountData, so the id reflects whatever that call stored in the
                // bridge state.
                val userId = loginManager.state.getCount()
                AnalyticsLogger.updateUserProperties()
                val params = Bundle().apply {
                    putInt("user_id", userId)
                }
                AnalyticsLogger.logEvent("registration_complete", params)
                AnalyticsLogger.logEvent("first_login", Bundle())
            }
        } catch (e: Exception) {
            com.syvanex.SyvanexApplication.Companion.currentActivity?.let { ActivityTasks.run(10, it) }
        }
    }
}
