/*
 * On every insets pass, gives the view a top margin equal to the top of the window's visible
 * display frame and returns the insets unchanged.
 */
package app.main

import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat as E0_2

class WindowInsetsListener(val activity: HomeActivity) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, windowInsets: E0_2): E0_2 {

        val homeActivity: HomeActivity = activity
        // 获取状态栏高度
        val rectangle: Rect = Rect()
        homeActivity.window.decorView.getWindowVisibleDisplayFrame(rectangle)

        if (homeActivity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (com.bumptech.glide.AppUtils.isTabletDevice().not()) {
                // In landscape on non-tablet devices the top is zeroed, so the view gets no top
                // margin.
                rectangle.top = 0
            }
        }

        // Fresh MATCH_PARENT params replace the view's previous ones, so any earlier margins or
        // sizes are dropped.
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        lp.setMargins(0, rectangle.top, 0, 0)
        view.layoutParams = lp

        return windowInsets
    }

}
