/*
 * Hosts a game screen and shows responsible-play prompts when EventBus delivers RealityCheckEvent,
 * TimeKeeperEvent or RealityCheckTimeKeeperEvent. Each handler builds its prompt through
 * ConsentHelper and calls show on the current activity's UI thread. onDestroy releases the web
 * views, announces the closure with ScreenClosedEvent and leaves the bus.
 */
package com.syvanex.game

import app.bridge.GameFragment
import com.syvanex.SyvanexApplication
import events.RealityCheckEvent
import events.RealityCheckTimeKeeperEvent
import events.TimeKeeperEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.callbacks2.MenuActions
import app.consent2.ConsentHelper.buildTimeLimitConfiguration
import app.consent2.ConsentHelper.createPlaySafeConfiguration
import screens.ScreenClosedEvent
import app.inject.ServiceLocator

class Game : GameFragment() {

    override fun onDestroy() {
        super.onDestroy()
        releaseWebViews()
        EventBus.getDefault().post(ScreenClosedEvent())
        // Checking isRegistered first means unregister only runs for an instance that is actually
        // subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * With EventBus's default POSTING thread mode, this handler runs on whatever thread posted the
     * event. That is why show is moved onto the UI thread.
     */
    @Suppress("UNUSED")
    @Subscribe
    fun onShowRealityCheck(event: RealityCheckEvent) {
        val sessionManager = ServiceLocator.sessionService
        val captchaParams = createPlaySafeConfiguration(
            MenuActions(0),
        )
        // If no activity is current, the prompt is silently dropped.
        SyvanexApplication.currentActivity?.runOnUiThread {
            captchaParams.show()
        }
    }

    @Suppress("UNUSED")
    @Subscribe
    fun onShowRealityCheckAndTimeKeeper(event: RealityCheckTimeKeeperEvent) {
        val sessionManager = ServiceLocator.sessionService
        val captchaParams = createPlaySafeConfiguration(
            MenuActions(0),
        )
        val timeLimitParams = buildTimeLimitConfiguration(
            event.period,
            MenuActions(0),
        )
        SyvanexApplication.currentActivity?.runOnUiThread {
            // When both prompts are due, the reality check is shown before the time-limit prompt.
            captchaParams.show()
            timeLimitParams.show()
        }
    }

    @Suppress("UNUSED")
    @Subscribe
    fun onShowTimeKeeper(event: TimeKeeperEvent) {
        val sessionManager = ServiceLocator.sessionService
        // The event's period sets the time-limit prompt.
        val timeLimitParams = buildTimeLimitConfiguration(
            event.period,
            MenuActions(0),
        )
        SyvanexApplication.currentActivity?.runOnUiThread {
            timeLimitParams.show()
        }
    }
}
