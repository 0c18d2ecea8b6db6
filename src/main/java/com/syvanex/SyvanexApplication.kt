/*
 * Serves as the application entry point: it stores itself and its context in companion fields,
 * configures the attribution SDK, listens for screen-off and user-present broadcasts, and observes
 * the process lifecycle. Process ON_START and ON_STOP mark foreground and background: each logs a
 * session change, posts an event on the default EventBus and updates isInBackground. The companion
 * can also restart navigation at the startup destination.
 */
package com.syvanex

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.analytics.AnalyticsLogger
import app.analytics.AppSessionTracker
import app.inject.AnalyticsHolder
import app.inject.AttributionListener
import app.main.HomeActivity
import org.greenrobot.eventbus.EventBus
import base.BaseApplication
import com.syvanex.utils.ScreenStateReceiver
import app.events.AppSuspendedEvent as AppBackgroundedEvent
import app.events.AppResumedEvent as AppForegroundedEvent
import androidx.core.content.ContextCompat
import androidx.navigation.NavOptions
import app.navigation.NavigationController

class SyvanexApplication: BaseApplication(), LifecycleObserver {
	override fun onCreate() {
		super.onCreate();
		instance = this
		val attributionListener = AttributionListener()
		AnalyticsHolder.getAppsFlyer().addPushNotificationDeepLinkPath("link")
		// The link path and custom domain are set before init. If lazySecond does not hold a
		// String, this cast throws.
		AnalyticsHolder.getAppsFlyer().setOneLinkCustomDomain(AnalyticsHolder.lazySecond.value as String)
		AnalyticsHolder.getAppsFlyer().init("YOUR_APPSFLYER_DEV_KEY", attributionListener, applicationContext)
		appContext = applicationContext
		val filter = IntentFilter("android.intent.action.SCREEN_OFF")
		filter.addAction("android.intent.action.USER_PRESENT")
		ContextCompat.registerReceiver(this, ScreenStateReceiver(), filter, ContextCompat.RECEIVER_EXPORTED)
		// Observing ProcessLifecycleOwner makes the two callbacks below fire for the whole app,
		// not per activity.
		ProcessLifecycleOwner.get().lifecycle.addObserver(this)
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	fun onAppForegrounded() {
		// app_open is logged only once onCreate has set appContext. The session start and the
		// event post run either way.
		if (appContext != null) {
			AnalyticsLogger.logEvent("app_open", Bundle())
		}
		AppSessionTracker.startAppSession("enter_foreground")
		EventBus.getDefault().post(AppForegroundedEvent())
		isInBackground = false
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	fun onAppBackgrounded() {
		AppSessionTracker.endAppSession("enter_background")
		EventBus.getDefault().post(AppBackgroundedEvent())
		isInBackground = true
	}

	override fun onTerminate() {
		super.onTerminate()
		AppSessionTracker.endAppSession("will_terminate")
	}

	companion object {
		@JvmField
		var isInBackground: Boolean = false
		@JvmField
		var currentActivity: HomeActivity? = null
		@JvmField
		var appContext: Context? = null
		@JvmField
		var instance: SyvanexApplication? = null

		/** Starts the app flow again from the splash screen, as the error page's retry does. */
		@JvmStatic
		fun runOnAppStart() {
			val navController = NavigationController.current() ?: return
			// Popping up to the graph's own id inclusively clears the whole back stack, so startup
			// becomes the only entry. With no current controller, nothing happens.
			navController.navigate(R.id.startup, null, NavOptions.Builder().setPopUpTo(navController.graph.id, true).build())
		}

		/** [appContext] where the caller runs only once the app has started (the blog reaction requests). */
		@JvmStatic
		val context: Context
			get() = appContext!!
	}
}
