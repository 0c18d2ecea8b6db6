/*
 * Maps a fixed integer index to one of a set of one-argument callbacks, which invoke runs. Most
 * branches begin by casting the argument to the type they expect, so an argument of the wrong type
 * throws ClassCastException. The branches configure kotlinx.serialization JsonBuilders, apply
 * tracking consent to AppsFlyer and Firebase, route AppsFlyer deep links, start the banner check
 * coroutine, build a Compose fade transition and decide how to react to a Play Core update check.
 * The class is also an AppsFlyer DeepLinkListener whose callback forwards to invoke. The update
 * branch writes UpdateState.promptLevel, which MenuActions resets to 0.
 */
package app.callbacks2

import android.net.Uri
import android.util.Log
import app.deeplink.DeepLinkHandler
import app.inject.AnalyticsHolder
import app.inject.BannerCheckCoroutine
import app.inject.FlagState
import app.inject.RemoteConfigHelper
import appupdate.install.UpdateState
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.popup
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.perf.FirebasePerformance
import com.syvanex.BuildConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonBuilder
import update.InAppUpdater as UpdateChecker
import com.syvanex.SyvanexApplication
import logging.Logger
import org.koin.core.context.GlobalContext
import androidx.compose.ui.geometry.Offset

class MiscCallbacks(@JvmField val index: Int) : (Any?) -> Any?, DeepLinkListener {
    /**
     * The DeepLinkResult goes straight into invoke, so only an index-3 instance parses it; most
     * other indices fail on their cast, and indices from 18 up return true without looking at it.
     */
    override fun onDeepLinking(result: DeepLinkResult) {
        invoke(result)
    }

    override fun invoke(param: Any?): Any? {
        return when (index) {
            // Returns the argument unchanged, typed as Int.
            0 -> param as Int
            // Marks the receiving semantics node as a popup.
            1 -> {
                (param as SemanticsPropertyReceiver).popup()
                Unit
            }
            2 -> {
                val builder = param as JsonBuilder
                // Lenient parsing, ignored unknown keys and coerced input values let malformed or
                // extra fields decode instead of failing.
                builder.isLenient = true
                builder.ignoreUnknownKeys = true
                builder.coerceInputValues = true
                Unit
            }
            3 -> {
                val deepLinkResult = param as DeepLinkResult
                // Results other than FOUND, and FOUND results with no deep link value, are
                // ignored.
                if (deepLinkResult.status == DeepLinkResult.Status.FOUND) {
                    val deepLink = deepLinkResult.deepLink
                    val deepLinkValue = deepLink.deepLinkValue
                    if (deepLinkValue != null) {
                        val uri = Uri.parse(deepLinkValue)
                        // initialized is set before handleLink runs, so it stays true even if
                        // handling then throws.
                        DeepLinkHandler.initialized = true
                        try {
                            // An Exception thrown while handling is logged under the
                            // ParsingService tag rather than propagated to the AppsFlyer callback.
                            DeepLinkHandler.handleLink(uri.toString(), false)
                        } catch (e: Exception) {
                            Log.e("ParsingService", "Failed to parse deep link: $deepLink")
                        }
                    }
                }
                Unit
            }
            4 -> {
                param as Boolean
                val job = SupervisorJob()
                // Each call starts a fresh scope on the main dispatcher with its own
                // SupervisorJob; the Boolean argument is only type-checked.
                CoroutineScope(Dispatchers.Main + job).launch(
                    block = BannerCheckCoroutine()
                )
                Unit
            }
            5 -> {
                val booleanValue = param as Boolean
                // Consent true turns tracking on: AppsFlyer anonymisation receives the inverse,
                // while Logger and each Firebase collector receive the value itself.
                AnalyticsHolder.getAppsFlyer().anonymizeUser(!booleanValue)
                Logger.enabled = booleanValue
                FirebaseInAppMessaging.getInstance().setAutomaticDataCollectionEnabled(booleanValue)
                FirebasePerformance.getInstance().setPerformanceCollectionEnabled(booleanValue)
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(booleanValue)
                val context = SyvanexApplication.appContext
                // Firebase Analytics needs a Context, so its collection flag is left untouched
                // while appContext is null.
                if (context != null) {
                    FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(booleanValue)
                }
                Unit
            }
            6 -> {
                // Indices 6 and 7 only check that the argument is a Boolean.
                param as Boolean
                Unit
            }
            7 -> {
                param as Boolean
                Unit
            }
            8 -> {
                // Checks that the argument is a FlagState and always returns true.
                param as FlagState
                true
            }
            9 -> {
                val builder = param as JsonBuilder
                // Same as index 2, plus encodeDefaults and explicitNulls turned off, so
                // default-valued properties and null values are left out of encoded JSON.
                builder.encodeDefaults = false
                builder.ignoreUnknownKeys = true
                builder.isLenient = true
                builder.coerceInputValues = true
                builder.explicitNulls = false
                Unit
            }
            10 -> {
                // Same configuration as index 9.
                val builder = param as JsonBuilder
                builder.encodeDefaults = false
                builder.ignoreUnknownKeys = true
                builder.isLenient = true
                builder.coerceInputValues = true
                builder.explicitNulls = false
                Unit
            }
            11 -> {
                val builder = param as JsonBuilder
                // Indices 11 and 13 only ignore unknown keys and otherwise keep strict parsing.
                builder.ignoreUnknownKeys = true
                Unit
            }
            12 -> {
                val updateInfo = param as AppUpdateInfo
                val availability = updateInfo.updateAvailability()
                // 2 is Play Core's UPDATE_AVAILABLE; priority and staleness then decide whether to
                // update and how, with a null staleness counting as -1.
                if (availability == 2) {
                    UpdateChecker.updatePriority = updateInfo.updatePriority()
                    val staleness = updateInfo.clientVersionStalenessDays() ?: -1
                    val priority = UpdateChecker.updatePriority
                    // Update type: 1 for high priority or long-stale installs, 0 for moderate ones
                    val updateType: Int
                    // Trace: priority 4 with staleness 10 stays in this branch, passes the inner
                    // check and gives 0, a flexible update; priority 3 with staleness 120, or any
                    // priority of 5 or more, gives 1, an immediate update.
                    if (priority < 5 && (priority != 3 || staleness < 90)) {
                        // Priority 2, or staleness 3, returns Unit from invoke with no update
                        // started; with staleness -1, only priority 5 and above can go on.
                        if (staleness < 7 || priority < 3) {
                            return Unit
                        }
                        updateType = 0
                    } else {
                        updateType = 1
                    }
                    val setFlags = ((0 or 1).toByte().toInt() or 2).toByte()
                    if (setFlags.toInt() != 3) {
                        val builder = StringBuilder()
                        if ((setFlags.toInt() and 1) == 0) {
                            builder.append(" appUpdateType")
                        }
                        if ((setFlags.toInt() and 2) == 0) {
                            builder.append(" allowAssetPackDeletion")
                        }
                        throw IllegalStateException("Missing required properties:" + builder.toString())
                    }
                    // The update starts only if Play allows the chosen type, IMMEDIATE for 1 and
                    // FLEXIBLE for 0; otherwise nothing happens.
                    if (updateInfo.isUpdateTypeAllowed(if (updateType == 1) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE)) {
                        UpdateChecker.startUpdate(updateInfo, updateType)
                    }
                } else if (availability == 3) {
                    UpdateChecker.startUpdate(updateInfo, 1)
                } else if (updateInfo.installStatus() == 11) {
                    UpdateChecker.completeUpdate()
                } else {
                    // With no Play update pending, remote config versions decide the in-app
                    // prompt, and Koin must be started to supply RemoteConfigHelper.
                    val koin = GlobalContext.getOrNull() ?: throw IllegalStateException("KoinApplication has not been started")
                    val remoteConfig = lazy { koin.get<RemoteConfigHelper>() }
                    // The forced version is checked first, so when both versions are newer the
                    // level is 2, not 1; neither level is set while there is no current activity.
                    if (isNewerThanInstalled((remoteConfig.value as RemoteConfigHelper).getString("forced_app_version"))) {
                        if (SyvanexApplication.currentActivity != null) {
                            UpdateState.promptLevel.value = 2
                        }
                    } else if (isNewerThanInstalled((remoteConfig.value as RemoteConfigHelper).getString("live_app_version"))
                        && SyvanexApplication.currentActivity != null
                    ) {
                        UpdateState.promptLevel.value = 1
                    }
                }
                Unit
            }
            13 -> {
                val builder = param as JsonBuilder
                builder.ignoreUnknownKeys = true
                Unit
            }
            14 -> {
                param as AnimatedContentTransitionScope<*>
                // Content fades in and fades out at the same time, each over 300 ms.
                val enter = fadeIn(tween(300))
                val exit = fadeOut(tween(300))
                ContentTransform(enter, exit)
            }
            // Kotlin's uppercase() does not depend on locale, so the result does not vary with the
            // device language.
            15 -> {
                (param as String).uppercase()
            }
            16 -> {
                // Passes true as the second handleLink argument, unlike the AppsFlyer path and the
                // menu entries, which pass false.
                DeepLinkHandler.handleLink(param as String, true)
                Unit
            }
            // Accepts an Offset or null and ignores it.
            17 -> {
                param as Offset?
                Unit
            }
            else -> {
                // Every index from 18 up, and any negative index, returns true without casting the
                // argument.
                true
            }
        }
    }

    /** True when [version] (dotted numbers, e.g. "2.10.1") is newer than the installed app. */
    private fun isNewerThanInstalled(version: String): Boolean {
        // Each part is trimmed, non-numeric parts count as 0 and the shorter list is padded with
        // 0s, so "2.10" against an installed "2.9.5" compares 2 with 2, then 10 with 9, and
        // returns true, while "2.0" against "2" returns false.
        val wanted = version.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val installed = BuildConfig.VERSION_NAME.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(wanted.size, installed.size)) {
            val a = wanted.getOrElse(i) { 0 }
            val b = installed.getOrElse(i) { 0 }
            // The first part that differs decides the result, and equal versions fall through to
            // false.
            if (a != b) return a > b
        }
        return false
    }
}
