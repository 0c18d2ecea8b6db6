package com.bumptech.glide

import android.content.Intent
import android.net.Uri
import app.events.UploadImageEvent
import app.network.ApiHeaders
import app.network.ApiService
import app.ui.UiHelpers
import com.syvanex.SyvanexApplication
import login2.ProfileSession
import org.greenrobot.eventbus.EventBus
import org.koin.core.context.GlobalContext
import retrofit2.Response

/** Shared app helpers: the game feed request, external links and the account page's upload results. */
object c_2 {
    /** Fetches the game-launcher feed (games and categories) for the current environment. */
    @JvmStatic
    suspend fun Y(api: ApiService): Response<String> {
        val session = GlobalContext.get().get<ProfileSession>()
        return api.fetchConfig(session.getPrimaryName() + session.getProfile().environment.gameLauncherPath, ApiHeaders.buildHeaders(true))
    }

    /** Opens a link outside the app. */
    @JvmStatic
    fun p0(url: String) = UiHelpers.openInChrome(url)

    /** Writes a mail to a mailto: link. */
    @JvmStatic
    fun q0(mailto: String) {
        val context = SyvanexApplication.currentActivity ?: return
        context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(mailto)))
    }

    /** Tells the account page that the document upload was cancelled. */
    @JvmStatic
    fun v0() {
        EventBus.getDefault().post(UploadImageEvent("onDocumentUploadCancelled()"))
    }

    /** Tells the account page how the document upload ended: success and the HTTP status. */
    @JvmStatic
    fun w0(result: Pair<Boolean, Int>) {
        EventBus.getDefault().post(UploadImageEvent("onDocumentUploadResult(${result.first}, ${result.second})"))
    }
}
