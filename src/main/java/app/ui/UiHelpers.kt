package app.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import app.analytics.AnalyticsLogger
import app.events.PreferenceUpdatedEvent
import app.favourites.StartupConfigurator
import com.syvanex.SyvanexApplication
import com.syvanex.lordezo.LordeZo
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.greenrobot.eventbus.EventBus
import android.app.AlertDialog
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.navigation.NavDestination
import coil.compose.AsyncImage
import launcher.HomepageConfig

/** Helpers shared by the screens: page navigation, links, user preferences and login analytics. */
object UiHelpers {

    /** Opens a page of the site (a navigate id such as "MYACCOUNT", or a URL) in the utility web view. */
    fun navigateTo(pageId: String, params: Bundle? = null, onDone: (() -> Unit)? = null) {
        LordeZo.backHandler.loadUrl(params, pageId, onDone)
    }

    /** Opens the link in the browser. */
    fun openInChrome(url: String) {
        val context = SyvanexApplication.currentActivity ?: SyvanexApplication.appContext ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    /** Opens the app's page in the Play Store, or in the browser when the store app is missing. */
    fun openPlayStorePage() {
        val context = SyvanexApplication.currentActivity ?: SyvanexApplication.appContext ?: return
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: ActivityNotFoundException) {
            openInChrome("https://play.google.com/store/apps/details?id=" + context.packageName)
        }
    }

    /** Stores a user preference the game or chat page set, then tells the pages about it. */
    fun setPreference(value: Any, key: String) {
        val context = SyvanexApplication.appContext ?: return
        PreferenceManager.getDefaultSharedPreferences(context).edit().apply {
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is Double -> putFloat(key, value.toFloat())
                else -> putString(key, value.toString())
            }
        }.apply()
        EventBus.getDefault().post(PreferenceUpdatedEvent())
    }

    fun saveSetting(value: String, key: String) = setPreference(value, key)

    /** The user preferences for the pages: the game defaults, overridden by what the user stored. */
    fun buildSettingsJson(): String {
        val defaults = buildJsonObject { StartupConfigurator(15)(this) }
        val stored = SyvanexApplication.appContext?.let { PreferenceManager.getDefaultSharedPreferences(it).all }.orEmpty()
        return buildJsonObject {
            for ((key, default) in defaults) {
                when (val value = stored[key]) {
                    is Boolean -> put(key, JsonPrimitive(value))
                    is Number -> put(key, JsonPrimitive(value))
                    is String -> put(key, JsonPrimitive(value))
                    else -> put(key, default)
                }
            }
        }.toString()
    }

    fun trackLoginSuccess(method: String) {
        AnalyticsLogger.updateUserProperties()
        AnalyticsLogger.logEvent("login", Bundle().apply { putString("method", method) })
    }

    fun trackLoginFailure(reason: String) {
        AnalyticsLogger.logEvent("login_failed", Bundle().apply { putString("reason", reason) })
    }

    /** Shows a login error message in a dialog; [details] holds what the caller knows of the attempt. */
    fun showError(message: String, details: Bundle? = null) {
        val activity = SyvanexApplication.currentActivity ?: return
        activity.runOnUiThread {
            AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    /**
     * One category of the games lobby: its games as a row of tiles (icon and name). [onSelect]
     * (game name, category name) and [onDismiss] set and clear the game whose tile menu is open;
     * [rowIndex], [screen] and [analyticsName] say where the row is drawn. A stand-in for the row
     * whose composable is not in the source: the tiles and their menus (app/games/ui in outside/)
     * are not joined yet, so the callbacks are not called.
     */
    @Composable
    fun GameCategoryRow(
        category: HomepageConfig,
        onSelect: (Any?, Any?) -> Any,
        onDismiss: () -> Any,
        rowIndex: Int,
        screen: NavDestination,
        analyticsName: String,
    ) {
        LazyRow {
            items(category.launchers.size) { index ->
                val game = category.launchers[index]
                Column(Modifier.padding(4.dp).width(100.dp)) {
                    AsyncImage(model = game.iconUrl, contentDescription = game.displayName, modifier = Modifier.size(100.dp))
                    Text(game.displayName, maxLines = 1)
                }
            }
        }
    }

    /** The page footer. A stand-in: its social buttons (footer/social in outside/) are not joined yet. */
    @Composable
    fun FooterBar(modifier: Modifier = Modifier) {
        Box(modifier)
    }
}
