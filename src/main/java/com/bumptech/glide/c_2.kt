package com.bumptech.glide

import android.content.Intent
import android.net.Uri
import androidx.compose.material3.Text
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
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

    /**
     * Logs a game-launcher analytics event (such as game_launcher_click) for a game in a category:
     * where it was shown ([origin]), the [source] and a [tag] such as "favourites".
     */
    @JvmStatic
    fun i0(event: String, game: launcher.GameInfo, category: launcher.HomepageConfig, origin: String, source: String, tag: String) {
        app.analytics.AnalyticsLogger.logEvent(event, android.os.Bundle().apply {
            putString("game_name", game.displayName)
            putString("category", category.name)
            putString("origin", origin)
            putString("source", source)
            putString("tag", tag)
        })
    }

    /**
     * Text block of the hourly session alert before the player chooses (app.favourites.ScreenContent
     * kind 1) and of the login language content.
     */
    @androidx.compose.runtime.Composable
    @JvmStatic
    fun u(language: app.language.LanguageManager) {
        val text = language.translate("SessionAlert:Hourly:Copy", r = com.syvanex.R.string.reality_check_message)
        Text(text = text, textAlign = TextAlign.Left, lineHeight = 22.sp, style = app.theme.AlertTheme.bodyStyle)
    }

    /** Text block of the hourly session alert after the player chose, and of the login language content. */
    @androidx.compose.runtime.Composable
    @JvmStatic
    fun f(language: app.language.LanguageManager) {
        val text = language.translate("SessionAlert:Hourly:Confirmation", r = com.syvanex.R.string.session_hourly_confirmation)
        Text(text = text, textAlign = TextAlign.Left, lineHeight = 22.sp, style = app.theme.AlertTheme.bodyStyle)
    }

    /** Reports that a blog post's read-more action expanded ([expanded]) or collapsed it (FavouriteOrReadMoreAction). */
    @JvmStatic
    fun I(post: app.blog.BlogPost, expanded: Boolean) {
        val bundle = post.analyticsParams()
        bundle.putBoolean("blog_expanded", expanded)
        app.analytics.AnalyticsLogger.logEvent("blog_read_more", bundle)
    }

    /** A blog post's card on the home page's blog pager (app/blog/BlogPagerPage). */
    @androidx.compose.runtime.Composable
    @JvmStatic
    fun c(modifier: androidx.compose.ui.Modifier, post: app.blog.BlogPost) = app.blog.BlogPostItem(modifier, post)

    /** A blog post's date ("2026-12-10T18:00:00", UTC) as the card shows it ("10 Dec 2026"); text that is no such date stays as it is. */
    @JvmStatic
    fun r0(date: String): String = runCatching {
        java.time.LocalDateTime.parse(date).format(java.time.format.DateTimeFormatter.ofPattern("d MMM yyyy", java.util.Locale.UK))
    }.getOrDefault(date)
}
