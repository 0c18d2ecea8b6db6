/*
 * Hosts the main screen: onCreate starts Koin if it isn't running, adds log sinks, inflates the
 * layout, sets the navigation graph, registers activity-result launchers into shared holders and
 * fills the Compose slots. onResume registers with EventBus, adds the destination listener and
 * starts network monitoring, and onPause removes the first two, so the @Subscribe handlers run
 * only while the activity is resumed. onDestroy releases the receivers, launchers, content
 * observer and network monitoring. Toolbar and system-bar visibility follow orientation, device
 * form and whether a launcher is active on the game destination.
 */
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
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.fragment.NavHostFragment
import app.callbacks.DispatchingCallback
import app.callbacks2.MiscCallbacks
import app.callbacks2.NavBarController
import app.favourites.StartupConfigurator
import app.navigation.NavigationController
import com.syvanex.SyvanexApplication
import com.syvanex.BuildConfig
import app.deeplink.DeepLinkHandler
import app.notifications.LogEventRequest
import app.ui.ActivityTasks
import app.ui.callbacks.GoogleSignOut
import app.upload.ImageSaver
import events.AppStartedEvent
import events.OrientationChangedEvent
import events.RemoteConfigUpdatedEvent
import gamelauncher.GameLauncherUpdatedEvent
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import inapp.InAppMessageHandler
import lambdas.LauncherResultCallback
import lambdas.LayoutListener
import launcher.LauncherRepository
import logging.Logger
import logging.ConsoleProvider
import logging.LogstashProvider
import login2.ProfileSession
import navbar.NavbarHideEvent
import navbar.NavbarShowEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.get
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.dsl.module
import app.inject.AnalyticsHolder
import app.inject.ConsentManager
import app.inject.NetworkMonitor
import app.inject.RemoteConfigHelper
import app.inject.SettingsStore
import update.InAppUpdater
import app.upload.CameraCaptureUploader
import app.upload.ImageDocumentPicker
import app.upload.PdfUploader
import volume.VolumeObserver
import webview.FileChooser

/**
 * Abstract, so it is only used through a subclass; each instance records itself in
 * SyvanexApplication.currentActivity in onCreate and onResume, and onDestroy clears it.
 */
abstract class HomeActivity : AppCompatActivity() {

    /** Koin definitions of the app that start with the activity (StartupConfigurator 5). */
    val appModule = module { StartupConfigurator(5)(this) }

    /**
     * These lazies resolve from Koin on first use, so they must not be read before onCreate has
     * made sure Koin is started.
     */
    private val updateState: Lazy<LauncherRepository> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<LauncherRepository>()
    }
    private val consentManager: Lazy<SettingsStore> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<SettingsStore>()
    }
    private val toolbarState: Lazy<NavBarController> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<NavBarController>()
    }
    private val remoteConfig: Lazy<RemoteConfigHelper> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<RemoteConfigHelper>()
    }

    /**
     * Registered while the activity is being constructed; registerForActivityResult has to run
     * before the activity reaches STARTED, which is also why the other launchers are registered in
     * onCreate.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DispatchingCallback(9))

    /**
     * Assigned in onCreate and unregistered in onDestroy, so onCreate must reach its assignment
     * for onDestroy to work.
     */
    private lateinit var volumeObserver: VolumeObserver

    /**
     * Nullable because findViewById returns null when the layout has no such id; every use below
     * goes through ?. for that reason.
     */
    private var mainLayout: ConstraintLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        // Start Koin once for the whole process
        if (GlobalContext.getOrNull() == null) {
            // Koin is started before super.onCreate, so anything restored during super.onCreate
            // can already resolve its dependencies.
            val appDeclaration = UIActionHandler(0, this)
            // startKoin throws instead of starting Koin twice.
            startKoin { appDeclaration.invoke(this) }
        }
        SyvanexApplication.currentActivity = this
        super.onCreate(savedInstanceState)

        // The flag is set only inside the let, after start has been called, so later onCreate
        // calls in the same process skip both the deep-link subscription and start.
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
            if (Logger.sinks.none { it.javaClass == newProvider.javaClass }) {
                // Sinks are matched by class. After a recreation, the list already holds one
                // ConsoleProvider and one LogstashProvider, so both none checks are false and
                // nothing is added.
                Logger.sinks.add(newProvider)
            }
        }

        // This must come before every findViewById below; without it they all return null.
        setContentView(R.layout.activity_main)

        Log.d("BINGO", "Installed OS Version: ${Build.VERSION.SDK_INT} (${Build.VERSION.RELEASE})")
        Log.d("BINGO", "Installed App Version: ${BuildConfig.VERSION_NAME}")
        consentManager.value.load(this)

        val toolbarLogoModifier = findViewById<ImageView?>(R.id.toolbarLogoModifier)
        mainLayout = findViewById(R.id.mainLayout)

        // A restored instance keeps its navigation state when a token exists. Without a token,
        // the action bar is hidden whether or not state was saved. With a token and no saved
        // state, neither branch runs.
        if (savedInstanceState != null && get<ProfileSession>().displayName.isNotEmpty()) {
            window?.setSoftInputMode(0)
        } else if (get<ProfileSession>().displayName.isEmpty()) {
            // Hide the action bar
            supportActionBar?.hide()
        }

        // onDestroy unregisters the receivers listed in ConsentManager.consentItems and resets
        // initialized, so the next onCreate starts from an empty list.
        ConsentManager.initialize(applicationContext)

        // The observer's callbacks are delivered on the main looper. With notifyForDescendants set
        // to true, changes under any Settings.System URI reach it until onDestroy unregisters it.
        volumeObserver = VolumeObserver(this, Handler(Looper.getMainLooper()))

        applicationContext.contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI,
            true,
            volumeObserver
        )

        // The cast throws if nav_host_fragment is missing or isn't a NavHostFragment.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        val graph = navController.navInflater.inflate(R.navigation.nav_graph)
        val graphController = navHostFragment.navController
        // graphController is the same controller as navController. Setting the graph here is what
        // gives currentDestination a value by the time it is checked at the end of onCreate.
        graphController.setGraph(graph, null)

        mainLayout?.let {
            ViewCompat.setOnApplyWindowInsetsListener(
                it,
                WindowInsetsListener(this)
            )
        }

        // The app then draws behind the system bars, and the insets listener set above must pad
        // mainLayout itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val imageDocumentPicker =
            get<ImageDocumentPicker>()
        // Each picker keeps the launcher registered for it, and the callback is built around the
        // same picker, so the result of its own launch comes back to it.
        imageDocumentPicker.resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), LauncherResultCallback(4, imageDocumentPicker))

        val cameraCaptureUploader =
            get<CameraCaptureUploader>()
        cameraCaptureUploader.resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), LauncherResultCallback(5, cameraCaptureUploader))

        val pdfUploader = get<PdfUploader>()
        pdfUploader.resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), LauncherResultCallback(6, pdfUploader))

        // These static holders are unregistered and set to null in onDestroy, so a recreated
        // activity always registers fresh ones.
        GoogleSignOut.signInOptions = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), LauncherResultCallback(0, this))
        GoogleSignOut.signInClient = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), DispatchingCallback(11))

        FileChooser.launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DispatchingCallback(14))

        InAppUpdater.launcher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), DispatchingCallback(19))

        // Only below API 30 is the legacy visibility listener attached; on newer versions
        // applySystemBarStyle drives the bars through WindowInsetsControllerCompat.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) window.decorView.setOnSystemUiVisibilityChangeListener(UiVisibilityListener(this))

        findViewById<ComposeView>(R.id.bottomNavBar).setContent(HomeComposables.bottomNavBar)

        findViewById<ComposeView>(R.id.searchSheet).setContent(HomeComposables.searchSheet)

        findViewById<ComposeView>(R.id.updateBottomSheet).setContent(HomeComposables.updateBottomSheet)
        // Called directly because EventBus registration only happens in onResume. It sets the
        // toolbar visibility once for the starting orientation, and it reads currentActivity,
        // which was set to this at the start of onCreate.
        onOrientationChanged(null)
        findViewById<ComposeView?>(R.id.dialogueContainer)?.setContent(HomeComposables.dialogues)
        mainLayout?.viewTreeObserver?.addOnGlobalLayoutListener(LayoutListener(this, 1))

        intent?.let { intent ->
            if (DeepLinkHandler.handleIntent(intent, false)) {
                // Clearing the data once the link is handled keeps the same intent from being
                // handled again.
                intent.data = null
            }
        }

        val currentDestination = navController.currentDestination
        // Example: with no current destination and an empty displayName, settings are reloaded and
        // AppStartedEvent is posted. On the startup destination, or with a non-empty name, nothing
        // happens.
        if ((currentDestination == null || currentDestination.id != R.id.startup) && get<ProfileSession>().displayName.isEmpty()) {
            consentManager.value.load(this)
            EventBus.getDefault().post(AppStartedEvent())
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.navigation_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // The launch intent's data is dropped along with the activity.
        intent?.data = null

        for (registration in ConsentManager.consentItems) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that isn't
                // registered; catching it lets the loop reach every remaining item.
                applicationContext.unregisterReceiver(registration.receiver)
            } catch (e: IllegalArgumentException) {
                // Receiver was not registered
            }
        }
        ConsentManager.consentItems = emptyList()
        ConsentManager.initialized = false

        GoogleSignOut.signInClient?.unregister()
        GoogleSignOut.signInClient = null
        GoogleSignOut.signInOptions?.unregister()
        GoogleSignOut.signInOptions = null

        // registerAll runs on every onResume, but here the monitors are only unregistered when the
        // started flag is set.
        if (NetworkMonitor.started) {
            NetworkMonitor.unregisterAll()
            NetworkMonitor.started = false
        }
        applicationContext.contentResolver.unregisterContentObserver(volumeObserver)

        SyvanexApplication.currentActivity = null
        super.onDestroy()
    }

    @Subscribe
    fun onNavbarHide(event: NavbarHideEvent) {
        // It acts on currentActivity rather than this, and with the default thread mode it runs on
        // whichever thread posted the event.
        SyvanexApplication.currentActivity?.findViewById<ComposeView?>(R.id.appToolbar)?.visibility = View.GONE
    }

    @Subscribe
    fun onNavbarShow(event: NavbarShowEvent) {
        SyvanexApplication.currentActivity?.findViewById<ComposeView?>(R.id.appToolbar)?.visibility = View.VISIBLE
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes onResume's push-notification check and onDestroy work on this new
        // intent, not the launch one.
        setIntent(intent)

        val data = intent.extras
        val link = data?.getString("link")

        // A "link" string extra wins. Only when it is absent is the intent itself passed to
        // DeepLinkHandler.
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

        val status = updateState.value.currentLauncher

        // Example: an active launcher on the game destination on a phone in landscape gives GONE,
        // while a tablet keeps VISIBLE. With no launcher on the game destination, neither branch
        // runs and the visibility stays as it was.
        if (status != null && toolbarState.value.currentDestinationId == R.id.game) {
            // In a running game the toolbar is hidden in landscape unless com.bumptech.glide.AppUtils.isTabletDevice() holds
            var visible = View.VISIBLE
            if (!com.bumptech.glide.AppUtils.isTabletDevice() &&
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

        // This undoes onResume's registration, so none of the @Subscribe handlers run while the
        // activity is paused.
        if (EventBus.getDefault().isRegistered(this@HomeActivity)) EventBus.getDefault().unregister(this@HomeActivity)

        NavigationController.current()?.let { navController ->
            navController.removeOnDestinationChangedListener(toolbarState.value.destinationListener)
        }
    }

    @Subscribe
    fun onRemoteConfigUpdated(event: RemoteConfigUpdatedEvent) {
        if (event.keys.contains("last_gamelauncher_update_timestamp")) {
            val lastUpdated = remoteConfig.value.getLong("last_gamelauncher_update_timestamp")

            // if last updated is greater than the timestamp & not seen, show the bubble && update
            if ((lastUpdated > updateState.value.lastUpdated) && !updateState.value.updateSeen) {
                updateState.value.updateSeen = true
                EventBus.getDefault().post(GameLauncherUpdatedEvent())
            }
        }
    }

    /**
     * Handle the result of the permission request
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults are not read; save is attempted for this request code whatever was granted,
        // and any exception it throws is logged as a refusal.
        if (requestCode == 234675) {
            val permissionsManager = ImageSaver

            try {
                permissionsManager.save()
            } catch (e: Exception) {
                Log.d("BINGO", "Permissions not granted")
            }
        }

    }

    override fun onResume() {
        super.onResume()
        SyvanexApplication.currentActivity = this

        val status = InAppUpdater.updateStatus
        // Update info is only queried for these two status values; for any other status the update
        // check is skipped on this resume.
        if (status == -1 || status == 5) {
            if (InAppUpdater.updateManager == null) {
                val context = SyvanexApplication.appContext
                // With no app context, no manager is built and nothing is queried on this resume;
                // a later resume tries again.
                if (context != null) {
                    // Built once per process. Later resumes reuse it.
                    InAppUpdater.updateManager = AppUpdateManagerFactory.create(context.applicationContext ?: context)
                }
            }

            val updateManager = InAppUpdater.updateManager
            if (updateManager != null) {
                // The query is asynchronous, so the callback runs after onResume has returned.
                updateManager.appUpdateInfo.addOnSuccessListener { MiscCallbacks(12)(it) }
            }
        }

        val inAppCacheFunctions = FirebaseInAppMessaging.getInstance()
        val messageHandler = InAppMessageHandler
        // The listeners are kept per handler, so each resume replaces the previous listeners and
        // never stacks them.
        inAppCacheFunctions.addClickListener(messageHandler)
        inAppCacheFunctions.addDisplayErrorListener(messageHandler)
        inAppCacheFunctions.addImpressionListener(messageHandler)

        NavigationController.current()?.let {
            val listener = toolbarState.value.destinationListener
            // Reports the current destination straight away, so toolbar state is right without
            // waiting for the next navigation.
            it.addOnDestinationChangedListener(listener)
        }

        // EventBus.register throws if this object is already registered, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        val extras = intent?.extras
        // The extra is checked on every resume of the current intent, including one replaced
        // through onNewIntent.
        if (extras != null && extras.getBoolean("isPushNotification")) {
            intent?.extras?.let { bundle ->
                Handler(Looper.getMainLooper())
                LogEventRequest(bundle, false)
            }
        }

        // This runs on each resume; it pairs only with the started-flag branch in onDestroy.
        NetworkMonitor.registerAll()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        SyvanexApplication.currentActivity?.let {
            // This runs against currentActivity before super saves the instance state.
            ActivityTasks.run(10, it)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Re-applies the system bar configuration whenever the window focus changes
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The bars are restyled before the super call on every focus change, whether focus was
        // gained or lost.
        applySystemBarStyle()
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {
        var counter = 0
    }

    /**
     * Example: a phone in landscape on API 30 or higher hides both system bars, and a swipe shows
     * them only for a while. A tablet, or portrait, shows them again, and below API 30 it resets
     * the legacy flags to 0.
     */
    fun applySystemBarStyle() {
        // Immersive system bars in landscape unless com.bumptech.glide.AppUtils.isTabletDevice() holds
        if (!com.bumptech.glide.AppUtils.isTabletDevice() &&
            SyvanexApplication.currentActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
        ) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                window.decorView.systemUiVisibility = 4098
            } else {
                WindowInsetsControllerCompat(window, window.decorView).let {
                    it.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    it.hide(WindowInsetsCompat.Type.systemBars())
                }
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            window.decorView.systemUiVisibility = 0
        } else {
            WindowInsetsControllerCompat(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())
        }

        // A transparent status bar and the default navigation bar scrims, picked by API level.
        enableEdgeToEdge(SystemBarStyle.auto(0, 0), SystemBarStyle.auto(android.graphics.Color.argb(0xe6, 0xFF, 0xFF, 0xFF), android.graphics.Color.argb(0x80, 0x1b, 0x1b, 0x1b)))

        // Asking for insets again makes the listener on mainLayout re-run with the bars' new
        // visibility.
        findViewById<ConstraintLayout?>(R.id.mainLayout)?.requestApplyInsets()

        // A new delayed runnable is posted on each call, so quick focus changes queue several of
        // them.
        Handler(Looper.getMainLooper()).postDelayed(
            com.google.firebase.messaging.u_2(6, this),
            400L
        )
    }
}
