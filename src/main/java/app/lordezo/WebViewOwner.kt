package app.lordezo

import com.syvanex.lordezo.LordeZo

/** The utility web view's JavaScript bridge: going back from a page leaves the utility web view. */
class WebViewOwner : WebBridge() {
    override fun goBack() {
        LordeZo.close()
    }
}
