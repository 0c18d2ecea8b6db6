/*
 * Reapplies the activity's system bar style whenever system UI visibility changes.
 */
package app.main

import android.view.View

class UiVisibilityListener(val activity: HomeActivity) : View.OnSystemUiVisibilityChangeListener {

    override fun onSystemUiVisibilityChange(visibility: Int) {
        // 系统栏可见性改变
        activity.applySystemBarStyle()
    }

}
