/*
 * Wraps one callback so it can serve as a Play services success listener, an AppsFlyer deep-link
 * listener or a link-click handler, passing each received value straight to it.
 */
package app.ui.callbacks

import android.view.View
import app.inject.AnalyticsHolder
import com.google.android.gms.tasks.OnSuccessListener
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult

class CallbackAdapter(
    val kind: Int,
    val callback: (Any) -> Any?,
) : OnSuccessListener<Any>, DeepLinkListener {

    override fun onSuccess(value: Any) {
        // Every kind calls the same callback with the value.
        when (kind) {
            0 -> callback(value)
            1 -> callback(value)
            else -> callback(value)
        }
    }

    fun onLinkClicked(view: View, link: String) {
        callback(link)
    }

    override fun onDeepLinking(result: DeepLinkResult) {
        // Reading the field makes sure the holder is initialised.
        val ap = AnalyticsHolder.appsFlyerLazy
        callback(result)
    }
}
