package app.ui.callbacks

import android.view.View
import app.inject.AnalyticsHolder
import app.network2.ValueCallback
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import links.LinkClickListener

class CallbackAdapter(
    val kind: Int,
    val callback: (Any) -> Unit,
) : ValueCallback, DeepLinkListener, LinkClickListener {

    /**
     * Every kind value, including ones other than 0 and 1, passes the value unchanged to callback.
     */
    override fun accept(value: Any) {
        when (kind) {
            0 -> callback(value)
            1 -> callback(value)
            else -> callback(value)
        }
    }

    /**
     * Only the link text reaches callback; the clicked view is not passed on.
     */
    override fun onLinkClicked(view: View, link: String) {
        callback(link)
    }

    override fun onDeepLinking(result: DeepLinkResult) {
        // Reading the field makes sure the holder is initialised.
        val ap = AnalyticsHolder.appsflyerLazy
        callback(result)
    }
}
