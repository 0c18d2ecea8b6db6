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
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AlertTheme
import com.syvanex.R
import theme.AppTheme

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

    /**
     * The session alerts' frame over the screen: [header] (the SafePlay titles), [title], [body] and a
     * close button that calls [onDismiss].
     */
    @androidx.compose.runtime.Composable
    @JvmStatic
    fun C(title: String, onDismiss: () -> Unit, header: @androidx.compose.runtime.Composable () -> Unit, body: @androidx.compose.runtime.Composable () -> Unit) {
        val teal = colorResource(R.color.syvanex_teal)
        Box(Modifier.fillMaxSize().background(Color(0x99000000)), contentAlignment = Alignment.Center) {
            Box(Modifier.fillMaxWidth().padding(16.dp).background(Color.White, RoundedCornerShape(12.dp))) {
                Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(AlertTheme.spacing)) {
                    header()
                    Text(title, color = teal, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = AppTheme.panelFontFamily, textAlign = TextAlign.Center)
                    body()
                }
                IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.TopEnd)) {
                    Icon(Icons.Filled.Close, contentDescription = null, tint = teal)
                }
            }
        }
    }
}
