/*
 * Splash fragment that logs startup analytics and runs StartupSequence in the view's lifecycle
 * scope. It decides whether the user goes to login or home. checkSessionAndNavigate either sends
 * the user to login at once or stays registered on EventBus until a login result arrives. Both
 * paths record the choice only as a pending destination. completePendingNavigation later performs
 * that navigation and clears it. A back-press callback blocks back while the splash is on screen.
 */
package com.syvanex.startup

import com.syvanex.R
import app.analytics.AnalyticsLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.syvanex.SyvanexApplication
import app.events.LoginResultEvent as LoginEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject
import app.backpress.BackCallback
import app.inject.SettingsStore
import app.navigation.NavDestination
import app.navigation.NavigationController
import app.startup.ServiceBootstrap
import app.startup.StartupSequence
import app.ui.UiHelpers
import login2.ProfileSession

class Startup : Fragment() {
    var splashLogo: LottieAnimationView? = null
    var loadingSpinner: ProgressBar? = null

    private val backPressCallback = BackCallback()

    /**
     * These hold the chosen destination until completePendingNavigation consumes them. Null means
     * no choice has been made yet.
     */
    var pendingDestination: NavDestination? = null
    var pendingArgs: Bundle? = null

    companion object {
        /**
         * Each call replaces any earlier choice and resets the arguments to an empty Bundle.
         */
        fun setPendingNavigation(fragment: Startup, destination: NavDestination) {
            fragment.pendingDestination = destination
            fragment.pendingArgs = Bundle()
        }

        /**
         * This returns at once when nothing is pending, so calling it early or twice does no harm.
         */
        fun completePendingNavigation(fragment: Startup) {
            val dest = fragment.pendingDestination ?: return
            val args = fragment.pendingArgs

            NavigationController.navigate(dest, args)

            fragment.pendingDestination = null
            fragment.pendingArgs = null

            // The action bar is shown again only after navigating away from the splash, and only
            // if a current activity exists.
            val activity = SyvanexApplication.currentActivity ?: return
            activity.supportActionBar?.show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The callback is tied to the view lifecycle, so it is dropped together with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)

        return inflater.inflate(R.layout.fragment_startup, container, false)
    }

    private val sessionViewModelLazy: Lazy<ProfileSession> = inject()
    private val splashController: Lazy<SettingsStore> = inject()
    internal val serviceBootstrap: ServiceBootstrap by inject()

    val sessionViewModel get() = sessionViewModelLazy.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AnalyticsLogger.logScreenView("Startup Screen", "Startup")
        val args = Bundle()
        AnalyticsLogger.logEvent("app_started", args)

        splashLogo = view.findViewById(R.id.splashScreenLogo)
        loadingSpinner = view.findViewById(R.id.splashScreenLoadingSpinner)
        // The sequence runs in the view's scope, so it is cancelled if the view is destroyed
        // mid-startup.
        viewLifecycleOwner.lifecycleScope.launch {
            StartupSequence(this@Startup).run { invoke() }
        }
    }

    /**
     * Registration comes first so a login result posted during the check is not missed.
     * Registration is skipped if already registered, because EventBus rejects a second
     * registration.
     */
    suspend fun checkSessionAndNavigate() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        // A display name is required to try the remembered session. An empty name goes straight to
        // login.
        if (sessionViewModel.displayName.length > 0) {
            // When this returns true, the fragment stays subscribed and the destination is left to
            // onLoginResponse.
            val logged = com.bumptech.glide.e_2.P1()
            if (!logged) {
                sessionViewModel.enabled = false
                setPendingNavigation(this@Startup, NavDestination.LOGIN)
                if (EventBus.getDefault().isRegistered(this@Startup)) EventBus.getDefault().unregister(this@Startup)
                // The settings are saved on every path before returning.
                splashController.value.save()
                return
            }
            splashController.value.save()
        } else {
            sessionViewModel.enabled = false
            setPendingNavigation(this@Startup, NavDestination.LOGIN)
            if (EventBus.getDefault().isRegistered(this@Startup)) EventBus.getDefault().unregister(this@Startup)
            splashController.value.save()
        }
    }

    /**
     * Success leads to home. Failure disables the session and leads to login. Either way the
     * fragment unsubscribes, so only the first result counts.
     */
    @Subscribe
    fun onLoginResponse(event: LoginEvent) {
        if (event.success) {
            UiHelpers.trackLoginSuccess("remember_me")
            setPendingNavigation(this@Startup, NavDestination.HOME)
        } else {
            UiHelpers.trackLoginFailure("session_expired")
            sessionViewModel.enabled = false
            setPendingNavigation(this@Startup, NavDestination.LOGIN)
        }

        if (EventBus.getDefault().isRegistered(this@Startup)) EventBus.getDefault().unregister(this@Startup)
    }

    override fun onResume() {
        super.onResume()
        // Removing and adding the callback again puts it on top of the dispatcher, so it takes
        // back presses before any callback added while this fragment was paused.
        backPressCallback.remove()
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)
    }

    override fun onPause() {
        super.onPause()
        // This drops the splash animation's listeners, so they cannot run while the fragment is
        // not visible.
        splashLogo?.removeAllAnimatorListeners()
        // Paused under a page that covers it, back goes to that page (onResume adds it again).
        backPressCallback.remove()
    }

    override fun onStop() {
        super.onStop()
        // Unregistering here stops a stopped fragment from handling login results.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }
}
