/*
 * Base home screen fragment that inflates the home layout, hosts the Compose content built by
 * HomeColumn, and holds the injected profile, view model, state and panel cache. Every coroutine
 * it launches shares one job on the main dispatcher. onViewCreated queues lazy jobs into a
 * channel, and its consumer starts and awaits each one in turn, so no two queued jobs run at once.
 * EventBus events arrive only between onStart and onStop, and onDestroy cancels the job, which
 * stops the consumer and every job still queued.
 */
package app.home

import com.syvanex.R
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsLogger
import app.backpress.BackCallback
import app.bridge.PendingAction
import panels.data.PanelRepository as HomeCache
import login2.ProfileSession as HomeViewModel
import login2.CounterState as UserProfile
import app.events.FirstDepositClosedEvent
import app.events.RateMeDismissedEvent
import app.events.WebViewClosedEvent
import app.games.GameStateUpdateEvent
import app.navigation.NavigationController
import launcher.LauncherRepository as HomeState
import app.favourites.HomeScreen
import app.ui.ActivityTasks
import com.bumptech.glide.c_2
import com.syvanex.SyvanexApplication
import com.syvanex.home.HomePageRefresher
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject

/**
 * Base fragment for the home screen. Every coroutine it launches runs on the main thread, because
 * the context is Dispatchers.Main, with a job that is cancelled when the fragment is destroyed.
 */
abstract class HomeFragmentBase : Fragment(), CoroutineScope, HomeContentHost {

    companion object {
        /**
         * HomeDataRefresh reads this flag to decide whether to log the fetched content and its
         * deep link handling.
         */
        var debugLogging = false
    }

    // The delegated properties get JVM names of their own, apart from the public getters below.
    @get:JvmName("profileRef")
    private val profile: UserProfile by inject()
    @get:JvmName("viewModelRef")
    private val viewModel: HomeViewModel by inject()
    @get:JvmName("homeStateRef")
    private val homeState: HomeState by inject()
    /**
     * resetContent resets its panels and lastFetchTime.
     */
    private val cache: HomeCache by inject()
    // Declared before events, because its initializer launches in this scope.
    private val job = Job()
    /**
     * Unlimited capacity means trySend in onViewCreated never fails for lack of room and never
     * suspends.
     */
    private val events: Channel<Job> = Channel<Job>(Channel.UNLIMITED).also { channel ->
        // Runs the queued home jobs one after another.
        launch {
            // Joining a lazy job starts it, so each queued job begins only after the previous one
            // completes, in the order it was sent.
            for (job in channel) job.join()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is paired with unregister in onDestroy.
        HomePageRefresher.register(this)
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_home, container, false)

    final override fun onDestroy() {
        super.onDestroy()
        HomePageRefresher.unregister(this)
        // This cancels every coroutine launched in this scope, whether queued or running. Any
        // launch after this point is cancelled at once.
        job.cancel()
    }

    final override fun onStop() {
        super.onStop()
        // Events posted while the fragment is stopped are not delivered here.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    final override fun onStart() {
        // The isRegistered checks matter because EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        super.onStart()
    }

    // Back on home does nothing; paused under a page that covers it, back goes to that page.
    private val backPressCallback = BackCallback()

    override fun onPause() {
        super.onPause()
        // It is added again in onResume, so the callback is active only while the fragment is
        // resumed.
        backPressCallback.remove()
    }

    final override fun onResume() {
        super.onResume()
        // Because it is tied to viewLifecycleOwner, the callback is also removed when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)
        SyvanexApplication.currentActivity?.let { ActivityTasks.run(10, it) }
        // Phones are locked to portrait, and tablets keep their current orientation.
        if (!com.bumptech.glide.AppUtils.isTabletDevice()) requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * ======================================================================================================================
     * ----------------------------------------------Composable View----------------------------------------------------------
     * ======================================================================================================================
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsLogger.logScreenView("Home Screen", "Home")
        // Each scroll change records the vertical offset in homeState.y.
        requireView().findViewById<NestedScrollView>(R.id.homePageScroller)?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, scrollX, scrollY, _, _ -> //update y position
            homeState.y = scrollY
        })
        view.findViewById<ComposeView>(R.id.homepageContent)?.setContent { HomeColumn() }
        // Profiles without a count get no background jobs.
        if (getProfile().hasCount()) {
            // These jobs start lazily, so nothing runs until the channel consumer joins them. The
            // send order below is the run order.
            launch(start = CoroutineStart.LAZY) { HomeDataRefreshLoop(this@HomeFragmentBase) }
                .let { events.trySend(it) }
            launch(start = CoroutineStart.LAZY) { HomePopupsLoop(this@HomeFragmentBase) }
                .let { events.trySend(it) }
            launch(start = CoroutineStart.LAZY) { HomeToastLoop(this@HomeFragmentBase) }
                .let { events.trySend(it) }
            launch(start = CoroutineStart.LAZY) { HomeResetLoop(this@HomeFragmentBase) }
                .let { events.trySend(it) }
            // This job is queued last, so the data refresh and deep link handling wait for every
            // job above to finish.
            launch(start = CoroutineStart.LAZY) { HomeDataRefresh(this@HomeFragmentBase) }
                .let { events.trySend(it) }
        }
    }

    final override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    fun getHomeState(): HomeState = homeState

    fun getViewModel(): HomeViewModel = viewModel

    fun getProfile(): UserProfile = profile

    /**
     * This does nothing when the view is gone. Otherwise it empties the panel cache and home
     * state, then rebuilds the composition, so HomeColumn starts from empty data.
     */
    final override suspend fun resetContent() {
        view?.findViewById<ComposeView>(R.id.homepageContent)?.let { content ->
            cache.panels.clear()
            // The cleared panels are fetched again at once rather than after the once-a-minute wait.
            cache.lastFetchTime = 0
            homeState.launchers.clear()
            homeState.currentLauncher = null
            homeState.categories.clear()
            // Disposing first drops the old composition, so the new content is composed afresh.
            content.disposeComposition()
            content.setContent { HomeColumn() }
        }
    }

    open fun dispatchThen(z: PendingAction) {
        EventBus.getDefault().post(FirstDepositClosedEvent())
        z.invoke()
    }

    @Subscribe
    fun onFirstDepositClosed(event: FirstDepositClosedEvent) {
        getViewModel().refreshing = true
    }

    @Subscribe
    fun onGameStateUpdateAvailable(event: GameStateUpdateEvent) {
        // This job is launched directly, not through the events queue, so it can run alongside the
        // queued jobs.
        launch { HomeDataRefreshLoop(this@HomeFragmentBase) }
    }

    @Subscribe
    fun onRateMeDismissed(event: RateMeDismissedEvent) {
        getViewModel().expanded = true
    }


    @Subscribe
    open fun onWebViewClosed(event: WebViewClosedEvent) {
        // Only closing the avatar page clears pending and the stored avatar URL.
        if (event.url == getViewModel().avatarUrl) {
            getViewModel().pending = false
            getViewModel().avatarUrl = ""
        }
        if (getProfile().isActive()) {
            NavigationController.clearStack()
        }
    }

}
