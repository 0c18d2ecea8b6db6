package app.main

import com.syvanex.R
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.ImageView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import b.U_2
import b.V_2
import b.t_2
import b.u_2
import b.v_2
import b.w_2
import b.x_2
import b.z_2
import c2.F_2
import callbacks.RegisteredDisplayListener
import callbacks.RegisteredErrorListener
import callbacks.RegisteredListener
import callbacks.ResultCallbacks
import com.syvanex.SyvanexApplication
import app.deeplink.DeepLinkHandler
import di.AppQualifiers
import events.AppStartedEvent
import events.OrientationChangedEvent
import events.RemoteConfigUpdatedEvent
import gamelauncher.GameLauncherUpdatedEvent
import app.ui4.W_2
import inapp.InAppMessageHandler
import lambdas.LauncherResultCallback
import lambdas.LayoutListener
import launcher.LauncherRepository
import launchers.ActivityResultLaunchers
import logging.AndroidLogger
import logging.ConsoleProvider
import logging.LogstashProvider
import monitoring.PermissionResultHandler
import n.g1_2
import navbar.NavbarHideEvent
import navbar.NavbarShowEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import overlay.LaunchFlow
import permissions.PermissionRequester
import push.PushNotificationHandler
import app.inject.AnalyticsHolder
import app.inject.ConsentManager
import app.inject.NetworkMonitor
import app.inject.RemoteConfigHelper
import app.inject.SettingsStore
import session.SessionStore
import toolbar.SharedCallbacks
import toolbar.ToolbarState
import tracking.Screen
import tracking.ScreenTracker
import update.InAppUpdater
import app.upload.CameraCaptureUploader
import app.upload.ImageDocumentPicker
import app.upload.PdfUploader
import volume.VolumeObserver
import view.I0_2
import view.J_2

abstract class HomeActivity : h.l_2() {

    private val viewModelStore = AppQualifiers.activityScope

    private val updateState: Lazy<LauncherRepository> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        g9.f_2.s(this).a(null, LauncherRepository::class, null) as LauncherRepository
    }
    private val consentManager: Lazy<SettingsStore> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        g9.f_2.s(this).a(null, SettingsStore::class, null) as SettingsStore
    }
    private val toolbarState: Lazy<ToolbarState> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        g9.f_2.s(this).a(null, ToolbarState::class, null) as ToolbarState
    }
    private val remoteConfig: Lazy<RemoteConfigHelper> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        g9.f_2.s(this).a(null, RemoteConfigHelper::class, null) as RemoteConfigHelper
    }

    private val permissionLauncher = j(ResultCallbacks(9), f.b_2())

    private lateinit var volumeObserver: VolumeObserver

    private var mainLayout: ConstraintLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        // Start Koin once for the whole process
        if (Yb.a_2.b == null) {
            val appDeclaration = KoinModulesDeclaration(0, this)
            // The null check outside the lock is only a fast path. The inner check catches a
            // second activity instance that got past it at the same time, and throws instead of
            // starting Koin twice.
            synchronized(Yb.a_2.a) {
                val koinApplication = Wb.b_2()
                if (Yb.a_2.b != null) {
                    throw com.google.firebase.messaging.s_2("A Koin Application has already been started", 8)
                }
                Yb.a_2.b = koinApplication.a
                appDeclaration.invoke(koinApplication)
                koinApplication.a.a()
            }
        }
        // Set before AppsFlyer start below, which only runs when currentActivity is non-null.
        SyvanexApplication.currentActivity = this
        super.onCreate(savedInstanceState)

        // initialized turns true only once start has run. Until then, each onCreate subscribes for
        // deep links again.
        if (!AnalyticsHolder.initialized) {
            AnalyticsHolder.getAppsFlyer().subscribeForDeepLink(AnalyticsHolder.serviceFactory)
            SyvanexApplication.currentActivity?.let {
                AnalyticsHolder.getAppsFlyer().start(it)
                AnalyticsHolder.initialized = true
            }
        }
        // Add each log provider only once per provider class
        setOf(
            ConsoleProvider(),
            LogstashProvider()
        ).forEach { newProvider ->
            if (AndroidLogger.sinks.none { it.javaClass == newProvider.javaClass }) {
                AndroidLogger.sinks.add(newProvider)
            }
        }

        setContentView(R.layout.activity_main)

        Log.d("BINGO", "Installed OS Version: ${Build.VERSION.SDK_INT} (${Build.VERSION.RELEASE})")
        Log.d("BINGO", "Installed App Version: ${s6.i_2.H()}")
        // Runs after Koin is started above. The lazy dependencies resolve on first access to
        // value.
        consentManager.value.load(this)

        val toolbarLogoModifier = findViewById<ImageView?>(R.id.toolbarLogoModifier)
        mainLayout = findViewById(R.id.mainLayout)

        // A restored instance only resumes the launch flow when a token exists. Without a token,
        // the action bar is hidden whether or not state was saved. With a token and no saved
        // state, neither branch runs.
        if (savedInstanceState != null && SessionStore.token.isNotEmpty()) {
            window?.setSoftInputMode(0)
            LaunchFlow.restore()
        } else if (SessionStore.token.isEmpty()) {
            // Hide the action bar
            val actionBar = n()
            if (actionBar != null) {
                actionBar as W_2
                // The q flag makes the hide idempotent, so W(false) is not called again for a bar
                // that is already hidden.
                if (!actionBar.q) {
                    actionBar.q = true
                    actionBar.W(false)
                }
            }
        }

        ConsentManager.initialize(applicationContext)

        volumeObserver = VolumeObserver(this, Handler(Looper.getMainLooper()))

        // Registered on the application context with descendants included. It must be unregistered
        // in onDestroy, or the observer, which holds this activity, would outlive it.
        applicationContext.contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI,
            true,
            volumeObserver
        )

        val navHostFragment = T.m().F(R.id.nav_host_fragment) as e2.f_2
        val navController = navHostFragment.x0
            ?: throw IllegalStateException("NavController is not available before onCreate()")
        val graph = (navController.B.value as F_2).b(R.navigation.nav_graph)
        val graphController = navHostFragment.x0
            ?: throw IllegalStateException("NavController is not available before onCreate()")
        graphController.o(graph, null)

        mainLayout?.let {
            J_2.u(
                it,
                DispatchingCallback(this)
            )
        }

        // Called before the Compose sheets and the first applySystemBarStyle.
        L2.f_2.y0(window, false)

        val imageDocumentPicker =
            g9.f_2.s(this).a(null, ImageDocumentPicker::class, null) as ImageDocumentPicker
        imageDocumentPicker.launcher = j(LauncherResultCallback(4, imageDocumentPicker), f.b_2())

        val cameraCaptureUploader =
            g9.f_2.s(this).a(null, CameraCaptureUploader::class, null) as CameraCaptureUploader
        cameraCaptureUploader.launcher = j(LauncherResultCallback(5, cameraCaptureUploader), f.b_2())

        val pdfUploader = g9.f_2.s(this).a(null, PdfUploader::class, null) as PdfUploader
        pdfUploader.launcher = j(LauncherResultCallback(6, pdfUploader), f.b_2())

        ActivityResultLaunchers.resultLauncher = j(ResultCallbacks(11), f.c_2())
        ActivityResultLaunchers.callbackLauncher = j(LauncherResultCallback(0, this), f.c_2())

        PermissionRequester.launcher = j(ResultCallbacks(14), f.b_2())

        InAppUpdater.launcher = j(ResultCallbacks(19), f.c_2())

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) window.decorView.setOnSystemUiVisibilityChangeListener(SystemUiVisibilityHandler(this))

        findViewById<ComposeView>(R.id.bottomNavBar).setContent(HomeComposables.bottomNavBar)

        findViewById<ComposeView>(R.id.searchSheet).setContent(HomeComposables.searchSheet)

        findViewById<ComposeView>(R.id.updateBottomSheet).setContent(HomeComposables.updateBottomSheet)
        // Applies the toolbar visibility once at startup. The event parameter is not read, so null
        // is accepted.
        onOrientationChanged(null)
        b().b(c2.s_2(navController, 1))
        findViewById<ComposeView?>(R.id.dialogueContainer)?.setContent(HomeComposables.dialogues)
        mainLayout?.viewTreeObserver?.addOnGlobalLayoutListener(LayoutListener(this, 1))

        intent?.let { intent ->
            if (DeepLinkHandler.handleIntent(intent, false)) {
                // Clearing the data stops the same deep link from being handled again by a later
                // pass over this intent.
                intent.data = null
            }
        }

        val currentDestination = navController.e()
        // Startup tracking runs only without a token, and not when the graph already sits on the
        // startup destination.
        if ((currentDestination == null || currentDestination.G != R.id.startup) && SessionStore.token.isEmpty()) {
            consentManager.value.load(this)
            EventBus.getDefault().post(AppStartedEvent())
            ScreenTracker.track(Screen.STARTUP, null)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.navigation_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        intent?.data = null

        for (registration in ConsentManager.registrations) {
            try {
                // Receivers that were never registered throw IllegalArgumentException. Those are
                // skipped so the rest still get unregistered.
                applicationContext.unregisterReceiver(registration.receiver)
            } catch (e: IllegalArgumentException) {
                // Receiver was not registered
            }
        }
        ConsentManager.registrations = emptyList()
        // Reset so that ConsentManager.initialize in the next onCreate starts from an empty
        // registration list.
        ConsentManager.initialized = false

        ActivityResultLaunchers.callbackLauncher?.Q()
        ActivityResultLaunchers.callbackLauncher = null
        ActivityResultLaunchers.resultLauncher?.Q()
        ActivityResultLaunchers.resultLauncher = null

        if (NetworkMonitor.registered) {
            NetworkMonitor.unregisterAll()
            NetworkMonitor.registered = false
        }
        applicationContext.contentResolver.unregisterContentObserver(volumeObserver)

        // Cleared before super so the @Subscribe handlers, which look views up through
        // currentActivity, stop acting on a dying activity.
        SyvanexApplication.currentActivity = null
        super.onDestroy()
    }

    @Subscribe
    fun onNavbarHide(event: NavbarHideEvent) {
        SyvanexApplication.currentActivity?.findViewById<ComposeView?>(R.id.appToolbar)?.visibility = View.GONE
    }

    @Subscribe
    fun onNavbarShow(event: NavbarShowEvent) {
        SyvanexApplication.currentActivity?.findViewById<ComposeView?>(R.id.appToolbar)?.visibility = View.VISIBLE
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent, like the push check in onResume,
        // see the new one.
        setIntent(intent)

        val data = intent.extras
        val link = data?.getString("link")

        // A "link" extra takes precedence over the intent's own data.
        if (link != null) {
            DeepLinkHandler.handleLink(link, false)
        } else {
            DeepLinkHandler.handleIntent(intent, false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrientationChanged(event: OrientationChangedEvent?) {
        val app = SyvanexApplication.currentActivity ?: return
        val toolbarInstance = app.findViewById<ComposeView?>(R.id.appToolbar) ?: return

        val status = updateState.value.currentGame

        // On the game destination with no running game, the toolbar is left as it is. Off that
        // destination it is always shown.
        if (status != null && status.isRunning() && toolbarState.value.currentDestinationId == R.id.game) {
            // In a running game the toolbar is hidden in landscape unless c_2.e0() holds
            var visible = View.VISIBLE
            if (!com.bumptech.glide.c_2.e0() &&
                SyvanexApplication.currentActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
            ) {
                visible = View.GONE
            }
            toolbarInstance.visibility = visible
        } else if (toolbarState.value.currentDestinationId != R.id.game) {
            toolbarInstance.visibility = View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()

        // Paired with the register in onResume, so events posted while paused are not delivered to
        // this activity.
        if (EventBus.getDefault().isRegistered(this@HomeActivity)) EventBus.getDefault().unregister(this@HomeActivity)

        s6.i_2.I()?.let { navController ->
            navController.p.remove(toolbarState.value.destinationListener)
        }
    }

    @Subscribe
    fun onRemoteConfigUpdated(event: RemoteConfigUpdatedEvent) {
        if (event.keys.contains("last_gamelauncher_update_timestamp")) {
            val lastUpdated = remoteConfig.value.getLong("last_gamelauncher_update_timestamp")

            // if last updated is greater than the timestamp & not seen, show the bubble && update
            if ((lastUpdated > updateState.value.lastUpdateTimestamp) && !updateState.value.updateSeen) {
                // Marked seen before posting, so a later config update cannot post the event a
                // second time. lastUpdateTimestamp is not changed here.
                updateState.value.updateSeen = true
                EventBus.getDefault().post(GameLauncherUpdatedEvent())
            }
        }
    }

    /**
     * Handle the result of the permission request
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 234675) {
            val koin = Yb.a_2.b ?: throw IllegalStateException("KoinApplication has not been started")
            val permissionsManager =
                koin.a.b.a(null, PermissionResultHandler::class, null) as PermissionResultHandler

            // Any exception from the handler is logged as a denial and not rethrown.
            try {
                permissionsManager.onPermissionsResult()
            } catch (e: Exception) {
                Log.d("BINGO", "Permissions not granted")
            }
        }

    }

    override fun onResume() {
        super.onResume()
        SyvanexApplication.currentActivity = this

        val status = InAppUpdater.updateStatus
        // Update info is requested only for updateStatus -1 or 5.
        if (status == -1 || status == 5) {
            if (InAppUpdater.updateManager == null) {
                val context = SyvanexApplication.appContext
                if (context != null) {
                    // The component is built once per process under a class lock. Later resumes
                    // reuse it.
                    val component = synchronized(s5.b_2::class.java) {
                        if (s5.b_2.a == null) {
                            val builder = J3.l_2()
                            builder.e = l.a_2(context.applicationContext ?: context, 3)
                            s5.b_2.a = builder.L()
                        }
                        s5.b_2.a
                    }
                    InAppUpdater.updateManager = (component.g as t5.c_2).a() as s5.e_2
                }
            }

            val updateManager = InAppUpdater.updateManager
            if (updateManager != null) {
                val packageName = updateManager.c.packageName
                val service = updateManager.a
                val connection = service.a
                val task: T4.q_2
                // Without a connection, the task fails at once with -9 and no request is posted.
                if (connection == null) {
                    val args = arrayOf<Any>(-9)
                    val logger = s5.k_2.e
                    if (Log.isLoggable("PlayCore", 6)) {
                        Log.e("PlayCore", w4.p_2.e(logger.e, "onError(%d)", *args))
                    }
                    task = L2.f_2.f0(u4.j_2(-9))
                } else {
                    val args = arrayOf<Any>(packageName)
                    s5.k_2.e.d("requestUpdateInfo(%s)", *args)
                    val taskSource = T4.j_2()
                    val request = s5.g_2(service, taskSource, packageName, taskSource)
                    connection.a().post(s5.g_2(connection, taskSource, taskSource, request, 2))
                    task = taskSource.a
                }
                task.e(T4.k_2.a, SharedCallbacks(12))
            }
        }

        val inAppCacheFunctions = s6.u_2.a()
        val messageHandler = InAppMessageHandler
        // The maps are keyed by the handler, so each resume replaces the previous listeners and
        // never stacks them.
        inAppCacheFunctions.c.b[messageHandler] = RegisteredListener(9, null).apply {
            i = messageHandler
        }
        s6.u_2.a().c.e[messageHandler] = RegisteredErrorListener(9, null).apply {
            i = messageHandler
        }
        s6.u_2.a().c.c[messageHandler] = RegisteredDisplayListener(9, null).apply {
            i = messageHandler
        }

        s6.i_2.I()?.let {
            val listener = toolbarState.value.destinationListener
            it.p.add(listener)

            // Reports the current top back-stack destination straight away, so toolbar state is
            // right without waiting for the next navigation. Skipped when the back stack is empty.
            if (it.g.isNotEmpty()) {
                listener.onDestinationChanged(it, it.g.last().e)
            }
        }

        // EventBus throws if a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        val extras = intent?.extras
        if (extras != null && extras.getBoolean("isPushNotification")) {
            intent?.extras?.let { bundle ->
                Handler(Looper.getMainLooper())
                PushNotificationHandler(bundle, false)
            }
        }

        NetworkMonitor.registerAll()
        // A screen queued while the activity was away is tracked once, then cleared.
        ScreenTracker.pending?.let { ScreenTracker.track(it.screen, it.extra) }
        ScreenTracker.pending = null

    }

    override fun onSaveInstanceState(outState: Bundle) {
        SyvanexApplication.currentActivity?.let {
            g1_2.q(10, it)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Re-applies the system bar configuration whenever the window focus changes
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Bar style is re-applied before the superclass handles the focus change.
        applySystemBarStyle()
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {
        var counter = 0
    }

    fun applySystemBarStyle() {
        // Immersive system bars in landscape unless c_2.e0() holds
        if (!com.bumptech.glide.c_2.e0() &&
            SyvanexApplication.currentActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
        ) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                // 4098 is SYSTEM_UI_FLAG_IMMERSIVE_STICKY (4096) plus
                // SYSTEM_UI_FLAG_HIDE_NAVIGATION (2).
                window.decorView.systemUiVisibility = 4098
            } else {
                window.insetsController?.let { I0_2.h(it) }
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            window.decorView.systemUiVisibility = 0
        } else {
            window.insetsController?.let { I0_2.i(it) }
        }

        val detectDarkMode = U_2.e
        val statusBarStyle = V_2(0, 0, detectDarkMode)
        val navigationBarStyle = V_2(t_2.a, t_2.b, detectDarkMode)
        val decorView = window.decorView
        val statusBarIsDark = detectDarkMode.invoke(decorView.resources) as Boolean
        val navigationBarIsDark = detectDarkMode.invoke(decorView.resources) as Boolean
        val sdkInt = Build.VERSION.SDK_INT
        // Picks the implementation by API level, checking the highest level first. For example,
        // API 29 gets x_2.
        val edgeToEdge: M5.b_2 = when {
            sdkInt >= 30 -> z_2()
            sdkInt >= 29 -> x_2()
            sdkInt >= 28 -> w_2()
            sdkInt >= 26 -> v_2()
            else -> u_2()
        }
        edgeToEdge.X0(statusBarStyle, navigationBarStyle, window, decorView, statusBarIsDark, navigationBarIsDark)
        edgeToEdge.J(window)

        // Asks for insets to be dispatched again after the bar changes above.
        findViewById<ConstraintLayout?>(R.id.mainLayout)?.requestApplyInsets()

        // Every call, and so every focus change, posts a fresh 400 ms callback. Earlier ones are
        // not cancelled.
        Handler(Looper.getMainLooper()).postDelayed(
            com.google.firebase.messaging.u_2(6, this),
            400L
        )
    }
}
