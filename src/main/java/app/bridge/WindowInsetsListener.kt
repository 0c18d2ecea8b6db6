/*
 * Reruns the owner's viewport fix on every window insets dispatch and returns the same insets
 * object, so nothing is consumed.
 */
package app.bridge

import android.view.View
import android.view.WindowInsets

class WindowInsetsListener(
    private val owner: GameWebView
) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        this.owner.applyViewportFix()
        return insets
    }
}
