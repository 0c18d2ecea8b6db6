/*
 * Pads a view's bottom edge by the keyboard (IME) inset taken from the root window insets, and
 * passes the received insets on unchanged.
 */
package app.lordezo

import android.view.View
import android.view.WindowInsets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class BottomInsetsListener: View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsets): WindowInsets {
        val imeInsets = ViewCompat.getRootWindowInsets(view)?.getInsets(WindowInsetsCompat.Type.ime())
        if (imeInsets != null) {
            // Left, top and right padding are reset to zero; when no root insets exist the padding
            // is left as it was.
            view.setPadding(0, 0, 0, imeInsets.bottom)
        }
        return windowInsets
    }
}
