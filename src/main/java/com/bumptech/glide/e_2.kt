package com.bumptech.glide

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import app.deeplink.DeepLinkHandler
import app.login.handlers.LoginResponseParser
import app.login.handlers.resumeSessionCoroutine
import app.ui.UiHelpers
import com.syvanex.SyvanexApplication
import java.util.Locale

/** Shared app helpers: games by id, outside apps, the stored session, orientation and durations. */
object e_2 {
    /** Opens the game (or arcade) with this id. */
    @JvmStatic
    fun K1(gameId: String) {
        DeepLinkHandler.handleLink("syvanex://game/$gameId", true)
    }

    /** Opens another app's link (with none, the sister app itself), or the browser when no app takes it. */
    @JvmStatic
    fun M1(link: Uri?, flags: Int) {
        val activity = SyvanexApplication.currentActivity ?: return
        val uri = link ?: Uri.parse(activity.getString(com.syvanex.R.string.sister_app_scheme))
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            UiHelpers.openInChrome(uri.toString())
        }
    }

    /**
     * Resumes the stored session: the response is applied and posts the login event. False when
     * no response could be applied.
     */
    @JvmStatic
    suspend fun P1(): Boolean = try {
        LoginResponseParser(resumeSessionCoroutine())
        true
    } catch (e: Exception) {
        false
    }

    /** The current orientation's name for the pages: "portrait" or "landscape". */
    @JvmStatic
    fun W1(): String =
        if (SyvanexApplication.currentActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait"

    /** A duration in milliseconds as hours, minutes and seconds, e.g. "01:02:03". */
    @JvmStatic
    fun x1(millis: Long): String {
        val seconds = millis / 1000
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}
