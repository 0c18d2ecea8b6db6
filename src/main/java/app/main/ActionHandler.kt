/*
 * Dispatches on id to one of several small callbacks, each casting captured and arg to the types
 * that branch expects. Most branches return Unit, branch 8 returns a DisposeCallback, and every id
 * without its own branch falls to the last branch, which returns a Boolean. Branch 0 starts Koin
 * for HomeActivity. The other branches log analytics, open links, register with EventBus, persist
 * settings into a SharedPreferences editor, or pass results back to views and web file pickers.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.main

import kotlin.jvm.internal.Ref.IntRef as D_2
import android.app.Application
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import app.analytics.AnalyticsLogger
import app.blog.BlogPost
import app.deeplink.DeepLinkHandler
import app.favourites.StartupConfigurator
import toggles.FeatureToggle as Toggle
import app.inject.SettingsStore as LocalStorage
import app.lordezo.LordeZo2 as WebViewContainer
import android.widget.TextView as LabelView
import app.effects.DisposeCallback
import androidx.compose.foundation.lazy.LazyListItemInfo as G_2
import org.json.JSONObject
import kotlinx.serialization.json.JsonObjectBuilder as B_2
import java.util.Locale
import android.content.Context
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.AnnotatedString
import org.greenrobot.eventbus.EventBus
import org.koin.android.logger.AndroidLogger
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.dsl.module
import kotlinx.serialization.json.put

/** Small callbacks picked by [id]; [captured] is the value each one closes over. */
class UIActionHandler(val id: Int, val captured: Any?) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (id) {
            0 -> {
                val activity = captured as HomeActivity
                val application = arg as KoinApplication
                // INFO is used both for the Android logger and for every isAt check below, so the
                // timing message appears only at that level.
                val level = Level.INFO
                val koin = application.koin
                koin.setupLogger(AndroidLogger(level))
                val applicationContext = activity.applicationContext
                if (koin.logger.isAt(level)) {
                    koin.logger.log(level, "[init] declare Android Context")
                }
                // The Android context module is loaded before the startup and app modules, so the
                // definitions in those modules can resolve Context.
                if (applicationContext is Application) {
                    // An Application context is declared as both Context and Application; any
                    // other context as Context only.
                    koin.loadModules(listOf(module { single<Context> { applicationContext }; single<Application> { applicationContext } }), true, false)
                } else {
                    koin.loadModules(listOf(module { single<Context> { applicationContext } }), true, false)
                }
                val modules = listOf(module { StartupConfigurator(7).invoke(this) }, activity.appModule)
                if (koin.logger.isAt(level)) {
                    val start = System.nanoTime()
                    koin.loadModules(modules, true, false)
                    // Nanoseconds divided by a Double give fractional milliseconds; for example,
                    // 2_500_000 ns logs as 2.5 ms.
                    val millis = (System.nanoTime() - start) / 1E06
                    // The count is read after loading, so it also includes the Context and
                    // Application definitions loaded earlier.
                    val count = koin.instanceRegistry.instances.size
                    koin.logger.log(level, "Koin started with $count definitions in $millis ms")
                } else {
                    koin.loadModules(modules, true, false)
                }
                return Unit
            }
            1 -> {
                val toggle = captured as Toggle
                val builder = arg as B_2
                // Each toggle becomes a JSON object with exactly two fields, key and value.
                builder.put("key", toggle.key)
                builder.put("value", toggle.value)
                return Unit
            }
            2 -> {
                val postLength = captured as D_2
                postLength.element = 3
                return Unit
            }
            3 -> {
                val blogPost = captured as BlogPost
                val liked = arg as Boolean
                // A like logs blog_reacted with the upper-cased type "LIKE" under
                // blog_reaction_type. An unlike logs blog_unreacted with lower-case "like" under
                // reaction_type.
                if (liked) {
                    val bundle = blogPost.analyticsParams()
                    val type = "like".uppercase(Locale.ROOT)
                    bundle.putString("blog_reaction_type", type)
                    AnalyticsLogger.logEvent("blog_reacted", bundle)
                } else {
                    val bundle = blogPost.analyticsParams()
                    bundle.putString("reaction_type", "like")
                    AnalyticsLogger.logEvent("blog_unreacted", bundle)
                }
                return Unit
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val closeDialog = captured as () -> Unit
                val url = arg as String
                // The link is handled before the dialog closes.
                DeepLinkHandler.handleLink(url, true)
                closeDialog()
                return Unit
            }
            6 -> {
                val focusRequester = captured as FocusRequester
                focusRequester.requestFocus()
                return Unit
            }
            7 -> {
                val annotatedString = captured as AnnotatedString
                val offset = arg as Int
                // Only annotations tagged "URL" that cover the tapped offset count, and only the
                // first of them is used; with none, the tap does nothing.
                val annotation = annotatedString.getStringAnnotations("URL", offset, offset).firstOrNull()
                if (annotation != null) {
                    DeepLinkHandler.handleLink(annotation.item, true)
                }
                return Unit
            }
            8 -> {
                val state = captured as Any
                // EventBus throws if the same subscriber is registered twice, so registration is
                // checked first.
                if (!EventBus.getDefault().isRegistered(state)) {
                    EventBus.getDefault().register(state)
                }
                // The returned DisposeCallback carries id 8 and the same registered object.
                return DisposeCallback(8, state)
            }
            9 -> {
                val storage = captured as LocalStorage
                val editor = arg as SharedPreferences.Editor
                try {
                    editor.putBoolean("rememberMe", storage.appState.enabled)
                    editor.putBoolean("firstVisit", storage.appState.fromCache)
                    // The username is written only when the flag is on; otherwise the stored token
                    // is blanked and any saved username is left unchanged.
                    if (storage.appState.enabled) {
                        editor.putString("username", storage.user.label)
                        editor.putString("token", storage.appState.displayName)
                    } else {
                        editor.putString("token", "")
                    }
                    editor.putBoolean("askedForBiometrics", storage.appState.selected)
                    editor.putBoolean("useBiometrics", storage.appState.useBiometrics)
                    editor.putLong("appEndTime", storage.appState.timestamp)
                    editor.putString("lastBlogTime", storage.appState.email)
                    editor.putLong("welcomePageDate", storage.appState.startTime)
                    editor.putString("gameHistory", storage.history.pinnedNames.toString())
                    editor.putString("musicPreferences", JSONObject(storage.audio.music.toMap()).toString())
                    editor.putString("soundPreferences", JSONObject(storage.audio.sounds.toMap()).toString())
                    editor.putString(
                        "vibrationPreferences",
                        JSONObject(storage.audio.vibrations.toMap()).toString()
                    )
                    // The flow's value must be a List. Blank entries are dropped before joining,
                    // so ["a", " ", "b"] is stored as "a,b".
                    val favourites = (storage.appState.stateFlow.value as List<*>).map { it.toString() }.filter { it.isNotBlank() }
                    editor.putString("favourites", favourites.joinToString(","))
                    val usedTips = storage.appState.items.filter { it.isNotBlank() }
                    editor.putString("usedTips", usedTips.joinToString(","))
                    // storage.writeTo runs last, after all the keys above have been put into the
                    // editor.
                    storage.writeTo(editor)
                } catch (e: Exception) {
                    Log.d("BINGO", "Error writing local storage")
                }
                return Unit
            }
            11 -> {
                val webView = captured as WebViewContainer
                @Suppress("UNCHECKED_CAST")
                val uris = arg as Array<Uri>?
                val mFilePathCallback = webView.mFilePathCallback
                // The URIs, which may be null, go to the pending callback if there is one. The
                // callback is then cleared so it cannot be answered twice.
                mFilePathCallback?.onReceiveValue(uris)
                webView.mFilePathCallback = null
                return Unit
            }
            12 -> {
                val text = captured as String?
                val view = arg as LabelView
                // A null text is passed straight to the view.
                view.setText(text)
                return Unit
            }
            else -> {
                val draggingItem = captured as G_2
                val item = arg as G_2
                // True when the two items' keys differ.
                return item.key != draggingItem.key
            }
        }
    }

}
