package com.syvanex.lordezo

import com.syvanex.R
import android.app.Application
import android.content.MutableContextWrapper
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import app.analytics.AnalyticsLogger
import app.backpress.BackCallback
import app.callbacks2.NavBarController
import app.events.BackButtonEvent
import app.events.LoginResultEvent as LoginResponseEvent
import app.events.UploadImageEvent
import app.events.WebViewClosedEvent
import app.inject.KoinServiceFactory
import app.navigation.NavDestination
import app.navigation.NavigationController
import app.lordezo.BottomInsetsListener
import app.lordezo.LordeZoArgs
import app.lordezo.LordeZo2
import app.lordezo.WebViewHelper
import app.lordezo.WebViewOwner
import com.syvanex.SyvanexApplication
import dialogs.DialogConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LordeZo : Fragment(), KoinComponent {

    /**
     * State shared by all instances of this screen, including the single WebView.
     */
    companion object {
        @JvmField
        val backHandler = WebViewHelper
        var webView: LordeZo2? = null
        var pendingCallback: (() -> Unit)? = null
        var pendingUrl: String = ""

        /** Whether the utility web view is the screen shown now. */
        fun isOpen(): Boolean =
            NavigationController.current()?.currentDestination?.id == R.id.utility_web_view

        /** Closes the utility web view and tells the screens below it which page it showed. */
        fun close() {
            val navController = NavigationController.current()
            val url = navController?.currentBackStackEntry?.arguments?.getString("url") ?: ""
            navController?.popBackStack(R.id.utility_web_view, true)
            EventBus.getDefault().post(WebViewClosedEvent(url))
            // Whoever opened the page to wait for it (UiHelpers.navigateTo's onDone) goes on now.
            pendingCallback?.let { callback ->
                pendingCallback = null
                callback()
            }
        }

        /** Opens the utility web view on [url] with the query [params]. */
        fun navigateWithDefaults(url: String, params: Bundle?) {
            SyvanexApplication.currentActivity?.runOnUiThread {
                NavigationController.current()?.navigate(
                    R.id.utility_web_view,
                    Bundle().apply {
                        putString("url", url)
                        putBundle("params", params)
                    }
                )
            }
        }
    }

    // Navigation arguments (url + params)
    private val viewModel by navArgs<LordeZoArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val controller by inject<NavBarController>()

        controller.setItems(R.id.utility_web_view, mutableSetOf())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Set data directory suffix for WebView to avoid conflicts between processes
            val processName = Application.getProcessName()
            if (requireContext().packageName != processName) {
                try {
                    // This only takes effect before the first WebView in the process exists. A
                    // later call throws, and the exception is ignored so the screen still opens.
                    WebView.setDataDirectorySuffix(processName)
                } catch (e: Exception) {
                }
            }
        }

        // The WebView is created only once and kept in the companion object, so every instance of
        // this screen returns the same view and keeps its page history.
        if (webView == null) {
            webView = LordeZo2(
                MutableContextWrapper(requireContext()),
                WebViewOwner(),
                DialogConfig(4)
            ).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                setOnApplyWindowInsetsListener(BottomInsetsListener())
            }
        }
        // The shared WebView works in this screen's activity while it shows, so no activity that is
        // gone is kept by it.
        (webView?.context as? MutableContextWrapper)?.baseContext = requireContext()
        // Return the shared WebView
        return webView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // No page is open now: the next page asked for opens this screen again.
        pendingUrl = ""
        (webView?.context as? MutableContextWrapper)?.baseContext = requireContext().applicationContext
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registering twice would throw, so registration is skipped if already done. onDestroyView
        // undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Tying the callback to the view lifecycle removes it when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            BackCallback(this)
        )
        // Visiting the registration URL is recorded as the start of registration.
        if (viewModel.url == SyvanexApplication.appContext?.resources?.getString(R.string.registration) ?: "") {
            AnalyticsLogger.logEvent("start_registration", Bundle())
        }
        // The page open now: another page asked for while it shows loads in the same web view.
        pendingUrl = viewModel.url
        // The page is loaded only on a fresh start. After a restore, the shared WebView keeps its
        // current page, unless it has none yet (a new process).
        if (savedInstanceState == null || webView?.url == null) {
            webView?.loadPage(viewModel.url, viewModel.params)
        }
    }

    override fun getKoin(): Koin = KoinServiceFactory.getKoin()

    @Subscribe
    fun onBackButtonPressed(event: BackButtonEvent) {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            // When there is no history left, back goes to backHandler instead.
            backHandler.postRefresh()
        }
    }

    @Subscribe
    fun onLoginResponse(event: LoginResponseEvent) {
        NavigationController.navigate(
            if (event.loggedIn) NavDestination.HOME else NavDestination.LOGIN,
            null
        )
    }

    @Subscribe
    fun onUploadImageResponse(event: UploadImageEvent) =
        webView?.evaluateJavascript(event.script, null)
}
