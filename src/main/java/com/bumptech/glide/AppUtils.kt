package com.bumptech.glide

import com.syvanex.SyvanexApplication

/** Device facts the screens check. */
object AppUtils {
    /** True on tablets (smallest width of 600dp or more), which keep free rotation. */
    @JvmStatic
    fun isTabletDevice(): Boolean =
        (SyvanexApplication.appContext?.resources?.configuration?.smallestScreenWidthDp ?: 0) >= 600
}
