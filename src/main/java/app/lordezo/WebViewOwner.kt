package app.lordezo

import com.syvanex.SyvanexApplication
import com.syvanex.lordezo.LordeZo

/**
 * The utility web view's JavaScript bridge: going back from a page leaves the utility web view.
 * The page calls in on the bridge's own thread, so the close runs on the UI thread.
 */
class WebViewOwner : WebBridge() {
    override fun goBack() {
        SyvanexApplication.currentActivity?.runOnUiThread { LordeZo.close() }
    }
}
