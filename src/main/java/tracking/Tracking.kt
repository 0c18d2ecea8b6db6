package tracking

import com.appsflyer.AppsFlyerLib
import com.syvanex.SyvanexApplication

/** The install's tracking id that feedback carries (app.feedback.FeedbackRequest): its AppsFlyer id. */
object Tracking {
    val trackingId: String
        get() = SyvanexApplication.appContext?.let { AppsFlyerLib.getInstance().getAppsFlyerUID(it) }.orEmpty()
}
