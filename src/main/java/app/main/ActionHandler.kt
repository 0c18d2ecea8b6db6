package app.main

import E.z_2
import Xa.D_2
import android.app.Application
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import app.analytics.AnalyticsLogger
import app.blog.BlogPost
import app.deeplink.DeepLinkHandler
import app.di.ModuleDefinitions
import app.lists.ListItemCallback
import app.settings.Toggle
import app.state.ScreenState
import app.storage.Group
import app.storage.GroupHeader
import app.storage.LocalStorage
import app.web.WebViewContainer
import app.widget.LabelView
import app.winners.WinnerContentType
import app.winners.WinnersModel
import effects.DisposeCallback
import oc.G_2
import org.json.JSONObject
import serialization.B_2
import java.util.Locale

/** Small callbacks picked by [id]; [captured] is the value each one closes over. */
class UIActionHandler(val id: Int, val captured: Any?) : (Any?) -> Any? {

    /**
     * Each id casts captured and arg to the types its branch expects. A mismatch throws
     * ClassCastException, and any unlisted id falls to the last branch.
     */
    override fun invoke(arg: Any?): Any? {
        when (id) {
            0 -> {
                val activity = captured as HomeActivity
                val application = arg as Wb.b_2
                val level = cc.a_2.INFO
                val koin = application.a
                koin.c = Qb.a_2(level)
                val applicationContext = activity.applicationContext
                // The message is logged only when INFO is enabled.
                if (koin.c.c(level)) {
                    koin.c.d(level, "[init] declare Android Context")
                }
                if (applicationContext is Application) {
                    // The second argument to Pb.b_2 is 0 for an Application context and 1
                    // otherwise.
                    koin.b(listOf(h.b_2.I(Pb.b_2(applicationContext, 0))), true, false)
                } else {
                    koin.b(listOf(h.b_2.I(Pb.b_2(applicationContext, 1))), true, false)
                }
                val modules = listOf(h.b_2.I(ModuleDefinitions(7)), activity.appModule)
                // Timing is taken only when INFO logging is on. Otherwise the modules load without
                // measurement.
                if (koin.c.c(level)) {
                    val start = System.nanoTime()
                    koin.b(modules, application.b, false)
                    // Nanoseconds divided by 1E06 give fractional milliseconds, so 2,500,000 ns
                    // logs as 2.5 ms.
                    val millis = (System.nanoTime() - start) / 1E06
                    val count = (koin.b.i as Map<*, *>).size
                    koin.c.b(level, "Koin started with $count definitions in $millis ms")
                } else {
                    koin.b(modules, application.b, false)
                }
                return Unit
            }
            1 -> {
                val toggle = captured as Toggle
                val builder = arg as B_2
                D4.h_2.Y(builder, "key", toggle.key)
                D4.h_2.W(builder, "value", toggle.value)
                return Unit
            }
            2 -> {
                val postLength = captured as D_2
                postLength.d = 3
                return Unit
            }
            3 -> {
                val blogPost = captured as BlogPost
                val liked = arg as Boolean
                if (liked) {
                    val bundle = blogPost.analyticsParams()
                    // Locale.ROOT keeps the result "LIKE" the same whatever the device locale.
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
                DeepLinkHandler.handleLink(url, true)
                // The dialog closes only after the link has been handed off.
                closeDialog()
                return Unit
            }
            5 -> {
                val winnersModel = captured as WinnersModel
                val scope = arg as z_2
                val winners = winnersModel.winners
                val size = winners.size
                val itemLookup = ListItemCallback(WinnerContentType, winners, 2)
                val itemContent = d0.c_2(-632812321, R0.c_2(2, winners), true)
                val intervals = scope as E.g_2
                intervals.e.a(size, E.f_2(itemLookup, itemContent))
                return Unit
            }
            6 -> {
                val focusRequester = captured as l0.k_2
                focusRequester.a()
                return Unit
            }
            7 -> {
                val annotatedString = captured as J0.e_2
                val offset = arg as Int
                // Only the first "URL" annotation covering the offset is used. When there is none,
                // nothing opens.
                val annotation = annotatedString.a("URL", offset, offset).firstOrNull() as J0.d_2?
                if (annotation != null) {
                    DeepLinkHandler.handleLink(annotation.a as String, true)
                }
                return Unit
            }
            8 -> {
                val state = captured as ScreenState
                // Registers the state only if it is not already registered, so repeated calls do
                // not register it twice.
                if (!Ob.d_2.b().e(state)) {
                    Ob.d_2.b().j(state)
                }
                return DisposeCallback(8, state)
            }
            9 -> {
                val storage = captured as LocalStorage
                val editor = arg as SharedPreferences.Editor
                // Any exception is logged and swallowed. Values put before the failure stay in the
                // editor, and this branch never applies or commits it.
                try {
                    editor.putBoolean("rememberMe", storage.appState().rememberMe)
                    editor.putBoolean("firstVisit", storage.appState().firstVisit)
                    // Username and token are written only with rememberMe. Otherwise the token is
                    // overwritten with an empty string and the username is left untouched.
                    if (storage.appState().rememberMe) {
                        editor.putString("username", storage.user.value.username)
                        editor.putString("token", storage.appState().token)
                    } else {
                        editor.putString("token", "")
                    }
                    editor.putBoolean("askedForBiometrics", storage.appState().askedForBiometrics)
                    editor.putBoolean("useBiometrics", storage.appState().useBiometrics)
                    editor.putLong("appEndTime", storage.appState().appEndTime)
                    editor.putString("lastBlogTime", storage.appState().lastBlogTime)
                    editor.putLong("welcomePageDate", storage.appState().welcomePageDate)
                    editor.putString("gameHistory", storage.gameHistory.value.history.toString())
                    editor.putString("musicPreferences", JSONObject(storage.preferences().music.toMap()).toString())
                    editor.putString("soundPreferences", JSONObject(storage.preferences().sound.toMap()).toString())
                    editor.putString(
                        "vibrationPreferences",
                        JSONObject(storage.preferences().vibration.toMap()).toString()
                    )
                    // Blank entries are dropped before joining with commas, so an empty list
                    // stores an empty string.
                    val favourites = storage.appState().favourites.value.filter { it.isNotBlank() }
                    editor.putString("favourites", favourites.joinToString(","))
                    val usedTips = storage.appState().usedTips.filter { it.isNotBlank() }
                    editor.putString("usedTips", usedTips.joinToString(","))
                    storage.writeExtras(editor)
                } catch (e: Exception) {
                    Log.d("BINGO", "Error writing local storage")
                }
                return Unit
            }
            10 -> {
                val items = captured as List<*>
                val header = arg as GroupHeader
                return Group(header, items)
            }
            11 -> {
                val webView = captured as WebViewContainer
                @Suppress("UNCHECKED_CAST")
                val uris = arg as Array<Uri>?
                val mFilePathCallback = webView.mFilePathCallback
                // A null callback does nothing, and null uris are passed through as they are.
                mFilePathCallback?.onReceiveValue(uris)
                // Cleared so the same callback is never invoked twice.
                webView.mFilePathCallback = null
                return Unit
            }
            12 -> {
                val text = captured as String?
                val view = arg as LabelView
                view.setText(text)
                return Unit
            }
            else -> {
                val draggingItem = captured as G_2
                val item = arg as G_2
                // True when the two items' a() values differ.
                return item.a() != draggingItem.a()
            }
        }
    }

}
