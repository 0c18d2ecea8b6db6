package app.util

import com.syvanex.BuildConfig

/** Facts about this build of the app. */
object BuildInfo {
    /** The app's version name, e.g. "5.1.0". */
    @JvmStatic
    fun version(): String = BuildConfig.VERSION_NAME
}
