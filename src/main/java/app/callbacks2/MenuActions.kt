/*
 * Maps a fixed integer index to one of a set of no-argument actions, which invoke runs: menu taps
 * that open a deep link taken from string resources, answers to the history and safe-play prompts,
 * update-prompt buttons, alert acknowledgements, and factories for network objects. Prompt
 * branches return true when the player continues and false after sending them elsewhere. Factory
 * branches return the object they build, and the rest return Unit. The index is set once at
 * construction, so each instance always runs the same branch. Indices above 28 or below 0 fall to
 * the else branch, which sends the timeout-warning acknowledgement.
 */
package app.callbacks2

import com.syvanex.R
import android.os.Bundle
import app.alerts.AlertAcks
import app.analytics.AnalyticsLogger
import app.consent2.ConsentHelper
import app.deeplink.DeepLinkHandler
import app.inject.HistoryPromptChoice
import app.inject.SafePlayPromptChoice
import app.inject.ServiceLocator
import app.network.ApiHolder
import app.network.ApiInterceptor
import app.network.ApiService
import app.socket.ConnectionTracker
import app.ui.UiHelpers
import app.events.navigation.NavigationEvent
import appupdate.install.UpdateState
import com.appsflyer.AppsFlyerLib
import com.syvanex.SyvanexApplication
import com.syvanex.lordezo.LordeZo
import java.util.concurrent.TimeUnit
import login2.ProfileSession
import logging.LogLevelSerializer
import okhttp3.OkHttpClient
import org.koin.core.context.GlobalContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import app.navigation.NavDestination
import app.navigation.NavigationController
import org.greenrobot.eventbus.EventBus

/**
 * index is exposed as a plain JVM field and never changes after construction.
 */
class MenuActions(@JvmField val index: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (index) {
            // Indices 0, 3, 12 and 13 do nothing and return Unit.
            0 -> return Unit
            1 -> {
                // Deposit and withdraw log an analytics event with an empty Bundle before opening
                // their link, while the other menu entries open their link without logging.
                AnalyticsLogger.logEvent("bm_deposit_click", Bundle())
                // When the application context is not set, the resource lookup yields null and an
                // empty string is passed instead; every menu entry passes false as the second
                // handleLink argument, while MiscCallbacks index 16 passes true.
                DeepLinkHandler.handleLink(SyvanexApplication.appContext?.getResources()?.getString(R.string.add_card) ?: "", false)
                return Unit
            }
            2 -> {
                AnalyticsLogger.logEvent("bm_withdraw_click", Bundle())
                DeepLinkHandler.handleLink(SyvanexApplication.appContext?.getResources()?.getString(R.string.withdraw_funds) ?: "", false)
                return Unit
            }
            3 -> return Unit
            4 -> {
                DeepLinkHandler.handleLink(SyvanexApplication.appContext?.getResources()?.getString(R.string.transaction_history) ?: "", false)
                return Unit
            }
            5 -> {
                DeepLinkHandler.handleLink(SyvanexApplication.appContext?.getResources()?.getString(R.string.safeplay) ?: "", false)
                return Unit
            }
            6 -> {
                DeepLinkHandler.handleLink(SyvanexApplication.appContext?.getResources()?.getString(R.string.current_promotions) ?: "", false)
                return Unit
            }
            7 -> {
                DeepLinkHandler.handleLink(SyvanexApplication.appContext?.getResources()?.getString(R.string.winners) ?: "", false)
                return Unit
            }
            8 -> {
                DeepLinkHandler.handleLink(SyvanexApplication.appContext?.getResources()?.getString(R.string.playmates) ?: "", false)
                return Unit
            }
            9 -> {
                // Settings goes through a NavigationEvent on the default EventBus rather than a
                // deep link, so it only has an effect if some subscriber handles that event.
                EventBus.getDefault().post(NavigationEvent("settings"))
                return Unit
            }
            10 -> {
                // Returns the AppsFlyer singleton rather than Unit, so a caller of this index must
                // cast the Any? result.
                return AppsFlyerLib.getInstance()
            }
            11 -> {
                return "links.operator.example"
            }
            12 -> return Unit
            13 -> return Unit
            14 -> {
                // Indices 14 to 16 answer the history prompt: each first sends its choice to
                // ServiceLocator.primaryUrl, then CONTINUE returns true and the other two move the
                // player away and return false.
                ConsentHelper.sendAcknowledgement(ServiceLocator.primaryUrl, HistoryPromptChoice.CONTINUE)
                return true
            }
            15 -> {
                ConsentHelper.sendAcknowledgement(ServiceLocator.primaryUrl, HistoryPromptChoice.CLOSE_GAME)
                // navigate runs only after sendAcknowledgement has been called, so the choice is
                // reported before leaving for HOME.
                NavigationController.navigate(NavDestination.HOME, null)
                return false
            }
            16 -> {
                ConsentHelper.sendAcknowledgement(ServiceLocator.primaryUrl, HistoryPromptChoice.TRANSACTION_HISTORY)
                val AppContext = SyvanexApplication.appContext
                // The transaction-history page is loaded through LordeZo.backHandler using the
                // resource string, or an empty string when there is no context.
                LordeZo.backHandler.loadUrl(null, AppContext?.getResources()?.getString(R.string.transaction_history) ?: "", null)
                return false
            }
            17 -> {
                // Indices 17 to 19 mirror 14 to 16 for the safe-play prompt, but they acknowledge
                // to ServiceLocator.fallbackUrl with SafePlayPromptChoice values.
                ConsentHelper.sendAcknowledgement(ServiceLocator.fallbackUrl, SafePlayPromptChoice.CONTINUE)
                return true
            }
            18 -> {
                ConsentHelper.sendAcknowledgement(ServiceLocator.fallbackUrl, SafePlayPromptChoice.SAFE_PLAY)
                val AppContext2 = SyvanexApplication.appContext
                LordeZo.backHandler.loadUrl(null, AppContext2?.getResources()?.getString(R.string.safeplay) ?: "", null)
                return false
            }
            19 -> {
                ConsentHelper.sendAcknowledgement(ServiceLocator.fallbackUrl, SafePlayPromptChoice.CLOSE_GAME)
                NavigationController.navigate(NavDestination.HOME, null)
                return false
            }
            20 -> return LogLevelSerializer
            // Reading apiLazy.value initialises the lazy holder on first use, and the value is
            // cast to Retrofit, so any other type stored there throws ClassCastException.
            21 -> return (ApiHolder.apiLazy.value as Retrofit).create(ApiService::class.java)
            22 -> {
                // Read and connect timeouts are both 60 seconds, and every request passes through
                // ApiInterceptor.
                val client = OkHttpClient.Builder().readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(ApiInterceptor()).build()
                // Throws IllegalStateException when Koin has not been started, because the base
                // URL comes from the ProfileSession that Koin provides.
                val koin = GlobalContext.getOrNull() ?: throw IllegalStateException("KoinApplication has not been started")
                // Scalars is registered before Gson, so Retrofit offers each body to the scalars
                // converter first, which handles String and primitive types, and Gson takes the
                // rest.
                return Retrofit.Builder().baseUrl(koin.get<ProfileSession>().getPrimaryName()).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).client(client).build()
            }
            23 -> {
                // Indices 23 and 25 both dismiss the update prompt by resetting promptLevel to 0;
                // MiscCallbacks index 12 raises it to 1 or 2.
                UpdateState.promptLevel.value = 0
                return Unit
            }
            24 -> {
                val koin = GlobalContext.getOrNull() ?: throw IllegalStateException("KoinApplication has not been started")
                UiHelpers.openPlayStorePage()
                // Accepting opens the store page and records the acceptance in updateAccepted,
                // leaving promptLevel as it was.
                UpdateState.updateAccepted.value = true
                return Unit
            }
            25 -> {
                UpdateState.promptLevel.value = 0
                return Unit
            }
            26 -> {
                val koin = GlobalContext.getOrNull() ?: throw IllegalStateException("KoinApplication has not been started")
                val profileSession = koin.get<ProfileSession>()
                // Each call builds a new ConnectionTracker for the game-info socket URL of the
                // current profile's environment.
                return ConnectionTracker(profileSession.profile.environment.wsGameInfoUrl)
            }
            27 -> {
                AlertAcks.sendAck("safeplay-alert-ack")
                return Unit
            }
            28 -> {
                // The stored session notification is cleared before its acknowledgement is sent.
                AlertAcks.sessionNotification.value = ""
                AlertAcks.sendAck("session-notification-ack")
                return Unit
            }
            else -> {
                // Reached for index 29 and for every index outside 0 to 28.
                AlertAcks.sendAck("timeout-warning-ack")
                return Unit
            }
        }
    }
}
