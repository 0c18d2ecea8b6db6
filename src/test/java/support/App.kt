package support

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.syvanex.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Starts the app as a device would, against the stand-in, and looks at and uses its screens. */
object App {
    lateinit var activity: MainActivity
        private set

    /** [server] runs on the freshly reset stand-in before the app starts, to set the scene. */
    fun launch(server: () -> Unit = {}): ActivityController<MainActivity> {
        Backend.start()
        Backend.reset()
        server()
        // Each test is a fresh process on a device: no Koin singletons or start-up flags left from the last one.
        org.koin.core.context.stopKoin()
        // Nor subscribers on the event bus (screens of the last test would still hear this one's events).
        org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // Nor the web view screen's shared web view (it would still sit in the last test's activity).
        com.syvanex.lordezo.LordeZo.webView = null
        app.startup.ServiceBootstrap.initialized = false
        // Nor a link that arrived before the last test's login.
        app.deeplink.DeepLinkHandler.pendingLink = null
        Host.boot()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        // The start-up registers the network callbacks; then the network is there, as on a device.
        waitUntil { app.startup.ServiceBootstrap.initialized }
        Host.connectNetwork()
        return controller
    }

    /** Runs the main looper, with real time passing for the network, until [done] or [seconds] are up. */
    fun waitUntil(seconds: Long = 10, done: () -> Boolean): Boolean {
        repeat((seconds * 20).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(50)
        }
        return done()
    }

    fun settle(seconds: Long = 1) { waitUntil(seconds) { false } }

    /** The texts on screen, from views and from Compose (labels and what text fields hold). */
    fun texts(root: View = activity.window.decorView.rootView): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
            if (v is ViewRootForTest) nodes(v).forEach { n ->
                n.config.getOrNull(SemanticsProperties.Text)?.forEach { out.add(it.text) }
                // What a text field holds is on screen too.
                n.config.getOrNull(SemanticsProperties.EditableText)?.text?.takeIf { it.isNotEmpty() }?.let { out.add(it) }
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** The resource name of the navigation destination on screen ("login", "home", …). */
    fun destination(): String? = app.navigation.NavigationController.current()?.currentDestination?.id
        ?.let { activity.resources.getResourceEntryName(it) }

    /** Types into the login screen's fields and taps its button, as a player would. */
    fun logIn(username: String, password: String) {
        // The login destination is shown a moment before its form is drawn.
        waitUntil { "Log in" in texts() }
        type(username, password)
        tap("Log in")
    }

    /** Types into the login screen's username and password fields (replacing what they hold). */
    fun type(username: String, password: String) {
        val fields = composeNodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        fields[0].config[SemanticsActions.SetText].action?.invoke(AnnotatedString(username))
        fields[1].config[SemanticsActions.SetText].action?.invoke(AnnotatedString(password))
        settle()
    }

    /** Clicks the Compose node that shows [text] (or holds it in a child). */
    fun tap(text: String) {
        val node = composeNodes().firstOrNull { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                (n.config.getOrNull(SemanticsProperties.Text).orEmpty() + n.children.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() })
                    .any { it.text == text }
        } ?: error("nothing to tap shows \"$text\"; on screen: ${texts()}")
        node.config[SemanticsActions.OnClick].action?.invoke()
        settle()
    }

    private fun composeNodes(): List<SemanticsNode> {
        val out = ArrayList<SemanticsNode>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is ViewRootForTest) out.addAll(nodes(v))
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView.rootView)
        return out
    }

    private fun nodes(root: ViewRootForTest) = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)

    /** The Compose semantics nodes under [root] (the activity's window, or a dialog's). */
    fun semantics(root: View = activity.window.decorView.rootView): List<SemanticsNode> {
        val out = ArrayList<SemanticsNode>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is ViewRootForTest) out.addAll(nodes(v))
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }
}
