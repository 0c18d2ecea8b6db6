/*
 * Builds a browsable VIEW intent for the stored link and passes it, with the application context,
 * to the AppsFlyer deep-linking call; the command is always available and unlabelled.
 */
package app.action

import android.content.Intent
import android.net.Uri
import app.inject.AnalyticsHolder
import com.syvanex.SyvanexApplication

class DeepLinkCommand(private val link: String) : Action {
    override fun getLabel(): String? = null

    override fun isAvailable(): Boolean =
        true

    override fun execute() {
        try {
            Intent().run {
                action = Intent.ACTION_VIEW
                addCategory(Intent.CATEGORY_BROWSABLE)
                addCategory(Intent.CATEGORY_DEFAULT)
                // Assignment replaces any existing flags, so only FLAG_ACTIVITY_SINGLE_TOP is set.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                data = Uri.parse(link)
                // With a null appContext nothing is passed on; parse or handoff exceptions are
                // swallowed.
                SyvanexApplication.appContext?.let { ctx ->
                    AnalyticsHolder.getAppsFlyer().performOnDeepLinking(this, ctx)
                }

            }
        } catch (_: Exception) {
        }
    }
}
