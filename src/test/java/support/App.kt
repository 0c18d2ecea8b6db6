package support

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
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

    /**
     * [intent] is the launch intent (a deep link's data, say), as the system hands it; [server] runs on the
     * freshly reset stand-in before the app starts, to set the scene.
     */
    fun launch(intent: android.content.Intent? = null, server: () -> Unit = {}): ActivityController<MainActivity> {
        Backend.start()
        Backend.reset()
        server()
        // Each test is a fresh process on a device: no Koin singletons or start-up flags left from the last one.
        org.koin.core.context.stopKoin()
        // Nor subscribers on the event bus (screens of the last test would still hear this one's events).
        org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // Nor the web view screen's shared web view (it would still sit in the last test's activity).
        com.syvanex.lordezo.LordeZo.webView = null
        com.syvanex.lordezo.LordeZo.pendingUrl = ""
        app.startup.ServiceBootstrap.initialized = false
        // Nor a link that arrived before the last test's login.
        app.deeplink.DeepLinkHandler.pendingLink = null
        // Nor the last test's screens, which would otherwise go on composing on this one's main thread.
        if (::activity.isInitialized) runCatching {
            fun dispose(v: View) { if (v is androidx.compose.ui.platform.AbstractComposeView) v.disposeComposition() else if (v is ViewGroup) for (i in 0 until v.childCount) dispose(v.getChildAt(i)) }
            dispose(activity.window.decorView)
        }
        // Nor Compose's main dispatcher waiting for a run it had posted to the last test's looper, whose queue Robolectric
        // has since cleared: it would post no more, and no state change or click would reach the screens again.
        val ui = androidx.compose.ui.platform.AndroidUiDispatcher.Main[kotlin.coroutines.ContinuationInterceptor] as androidx.compose.ui.platform.AndroidUiDispatcher
        for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) ui.javaClass.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(ui, false)
        Host.boot()
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        activity = controller.get()
        // The start-up registers the network callbacks; then the network is there, as on a device.
        waitUntil { app.startup.ServiceBootstrap.initialized }
        Host.connectNetwork()
        return controller
    }

    /** Runs the main looper, with real time passing for the network, until [done] or [seconds] are up. */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    fun waitUntil(seconds: Long = 10, done: () -> Boolean): Boolean {
        repeat((seconds * 20).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // A device lays Compose out when it draws; Robolectric draws nothing, so what waits is laid out here.
            if (::activity.isInitialized) composeRoots().filter { it.hasPendingMeasureOrLayout }.forEach { it.measureAndLayoutForTest() }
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

    /** Starts the app, logs in as [username] on the login screen and waits for home. */
    fun launchAndLogIn(username: String, password: String): ActivityController<MainActivity> {
        val controller = launch()
        check(waitUntil(30) { destination() == "login" }) { "no login screen; on screen: ${texts()}" }
        logIn(username, password)
        check(waitUntil(30) { destination() == "home" }) { "no home screen after logging in; on screen: ${texts()}" }
        return controller
    }

    /** Types into the login screen's fields and taps its button, as a player would. */
    fun logIn(username: String, password: String) {
        // The login destination is shown a moment before its form is drawn.
        waitUntil { "Log in" in texts() }
        type(username, password)
        tap("Log in")
    }

    /** Types into the login screen's username and password fields (replacing what they hold). */
    fun type(username: String, password: String) {
        val fields = textFields()
        fields[0].config[SemanticsActions.SetText].action?.invoke(AnnotatedString(username))
        fields[1].config[SemanticsActions.SetText].action?.invoke(AnnotatedString(password))
        settle()
    }

    /** Clicks the Compose node that shows [text] (or holds it in a child), in [root] if given. */
    fun tap(text: String, root: View? = null) = press(text, SemanticsActions.OnClick, root)

    /** Long-presses the Compose node that shows [text] (or holds it in a child), in [root] if given. */
    fun longPress(text: String, root: View? = null) = press(text, SemanticsActions.OnLongClick, root)

    /**
     * The current destination's page, once drawn (the overlay navigator stacks the pages, tagged by
     * destination id, and those below stay drawn).
     */
    fun page(): View? = activity.supportFragmentManager.findFragmentById(com.syvanex.R.id.nav_host_fragment)
        ?.childFragmentManager?.findFragmentByTag(app.navigation.NavigationController.current()?.currentDestination?.id.toString())?.view

    /** Types [value] into the text field that has the focus (else the first on screen), replacing what it holds. */
    fun type(value: String) {
        val fields = textFields()
        val field = fields.firstOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true } ?: fields[0]
        field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(value))
        settle()
    }

    private fun press(text: String, action: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>>, root: View?) {
        val node = composeNodes(root).firstOrNull { n ->
            n.config.getOrNull(action) != null &&
                (n.config.getOrNull(SemanticsProperties.Text).orEmpty() + n.children.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() })
                    .any { it.text == text }
        } ?: error("nothing to tap shows \"$text\"; on screen: ${texts()}")
        node.config[action].action?.invoke()
        settle()
    }

    private fun textFields() = composeNodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }

    private fun composeNodes(root: View? = null): List<SemanticsNode> = composeRoots(root?.let { listOf(it) } ?: windows()).flatMap { nodes(it) }

    private fun composeRoots(roots: List<View> = windows()): List<ViewRootForTest> {
        val out = ArrayList<ViewRootForTest>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is ViewRootForTest) out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        roots.forEach { walk(it) }
        return out
    }

    /** The root views of the app's windows: the activity's first, then popups such as menus. */
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val names = global.javaClass.getMethod("getViewRootNames").invoke(global) as Array<String>
        val others = names.map { global.javaClass.getMethod("getRootView", String::class.java).invoke(global, it) as View }
        val main = activity.window.decorView.rootView
        return listOf(main) + others.filter { it !== main }
    }

    private fun nodes(root: ViewRootForTest) = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)

    /** The views of type [T] under [root], the activity's window unless given, in tree order. */
    inline fun <reified T> views(root: View = activity.window.decorView): List<T> = allViews(root).filterIsInstance<T>()

    @PublishedApi
    internal fun allViews(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else emptyList()

    /** The Compose semantics nodes under [root] (the activity's window, or a dialog's). */
    fun semantics(root: View = activity.window.decorView.rootView): List<SemanticsNode> = composeNodes(root)
}
