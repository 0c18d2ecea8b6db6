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
import android.graphics.Typeface
import android.view.ViewGroup
import androidx.compose.runtime.key
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.viewinterop.AndroidView
import app.bingo.GradientTextView
import app.bingo.GradientTextViewFactory
import app.util.AttributeUtils
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.syvanex.R
import theme.AppTheme
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import app.games.ui.DragHapticListener
import app.games.ui.DragStopHandler
import app.games.ui.GameTile
import org.koin.compose.koinInject
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState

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
    @JvmStatic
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

    /** The background of a home or all-games row: rows alternate dark grey and grey by [index]. */
    @Composable
    private fun rowColor(index: Int) = colorResource(if (index % 2 == 0) R.color.dark_grey else R.color.grey)

    /** The title above a category row of the home and all-games lists. */
    @Composable
    fun SectionTitleRow(modifier: Modifier = Modifier, title: String, index: Int) {
        Text(
            title,
            modifier.fillMaxWidth().background(rowColor(index)).padding(start = 12.dp, top = 10.dp, end = 12.dp),
            color = colorResource(R.color.white),
            fontSize = 18.sp,
            fontFamily = AppTheme.panelFontFamily
        )
    }

    /**
     * A category's games in a horizontal row on the [index]th row background, each as a GameTile. A
     * long press on a game hands its name and [analyticsName] (the list it is in) to [onClick], which
     * selects it and so opens its tile menu. [screen] is the list the row is on; [onDismiss] clears the
     * game whose tile menu is open (StartupTask 2 and 3). In a [reorderable] row (the favourites) the
     * long press starts a drag instead (sh.calvin.reorderable; the menu stays on the category rows):
     * once the tile moves the device ticks and the tile tilts (DragHapticListener), and the order is
     * saved when it is dropped (DragStopHandler).
     */
    @Composable
    fun GameCategoryRow(
        category: HomepageConfig,
        onClick: (Any?, Any?) -> Any,
        onDismiss: () -> Any,
        index: Int,
        screen: NavDestination,
        analyticsName: String,
        reorderable: Boolean = false,
    ) {
        val games = remember(category.launchers) { mutableStateOf(category.launchers.toList()) }
        val listState = rememberLazyListState()
        val reorderState = rememberReorderableLazyListState(listState) { from, to ->
            games.value = games.value.toMutableList().apply { add(to.index, removeAt(from.index)) }
            onDismiss()
        }
        val onDragStopped = DragStopHandler(koinInject(), games)
        LazyRow(
            Modifier.fillMaxWidth().background(rowColor(index)),
            state = listState,
            contentPadding = PaddingValues(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(games.value, key = { it.id }) { game ->
                ReorderableItem(reorderState, key = game.id, enabled = reorderable) { isDragging ->
                    val view = LocalView.current
                    val restingAt = remember { mutableStateOf(Offset.Zero) }
                    val tilted = remember { mutableStateOf(false) }
                    val onMoved = remember(isDragging, view) { DragHapticListener(isDragging, view, {}, restingAt, tilted) }
                    GameTile(
                        if (reorderable) Modifier.longPressDraggableHandle(onDragStopped = { onDragStopped(); tilted.value = false })
                            .rotate(if (tilted.value) 10f else 0f).onGloballyPositioned { onMoved(it) } else Modifier,
                        game,
                        category,
                        analyticsName,
                        onLongClick = if (reorderable) null else { { onClick(game.name, analyticsName) } },
                        onDismiss = { onDismiss() },
                    )
                }
            }
        }
    }

    /**
     * A label drawn as the big-bingo tracker's lettering: white, outlined in the tracker's colour over
     * a gradient (app.bingo.GradientTextView), in the app's bold font. Bold text is drawn heavier.
     */
    @Composable
    fun StyledLabel(fontSize: TextUnit = AttributeUtils.toSp(7), text: String, bold: Boolean = false) {
        key(fontSize, text, bold) {
            AndroidView({
                (GradientTextViewFactory(R.font.tombolawallop_textbold, if (bold) Typeface.BOLD else Typeface.NORMAL,
                    R.color.bbb_stroke, R.color.bbb_gradient_start, R.color.bbb_gradient_end, false, R.color.white,
                    fontSize, R.dimen.bbb_stroke_width, text).invoke(it) as GradientTextView)
                    // As tall as its text, so that the labels stack.
                    .apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
            }, Modifier.fillMaxWidth())
        }
    }

    /** The page footer, an empty box: its social buttons (footer/social in outside/) are left out of the build. */
    @Composable
    fun FooterBar(modifier: Modifier = Modifier) {
        Box(modifier)
    }
}
