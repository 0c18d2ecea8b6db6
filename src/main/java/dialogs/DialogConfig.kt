package dialogs

import com.syvanex.lordezo.LordeZo

/**
 * Small actions passed as callbacks, picked by [kind]: 4 closes the utility web view (the
 * `closeWebView` callback of its WebView).
 */
class DialogConfig(private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            4 -> LordeZo.close()
        }
    }
}
