package app.callbacks2

import android.net.Uri
import android.util.Log
import app.deeplink.DeepLinkHandler
import app.inject.AnalyticsHolder
import app.inject.BannerCheckCoroutine
import app.inject.FlagState
import app.inject.RemoteConfigHelper
import appupdate.install.UpdateChecker
import appupdate.install.UpdatePolicy
import appupdate.install.UpdateState
import com.appsflyer.deeplink.DeepLinkResult
import com.google.android.gms.internal.measurement.i0_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.syvanex.SyvanexApplication
import logging.Logger
import org.koin.core.context.GlobalContext
import transition.K_2
import transition.Z_2
import transition.a0_2

class MiscCallbacks(@JvmField val index: Int) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? {
        // Each branch casts param to the type it expects. A different type throws
        // ClassCastException.
        return when (index) {
            0 -> param as Int
            1 -> {
                H0.t_2.f(param as H0.v_2)
                Unit
            }
            2 -> {
                val builder = param as wb.h_2
                builder.d = true
                builder.c = true
                builder.h = true
                Unit
            }
            3 -> {
                val deepLinkResult = param as DeepLinkResult
                // Only a FOUND result with a non-null deepLinkValue is handled; anything else is
                // ignored.
                if (deepLinkResult.status == DeepLinkResult.Status.FOUND) {
                    val deepLink = deepLinkResult.deepLink
                    val deepLinkValue = deepLink.deepLinkValue
                    if (deepLinkValue != null) {
                        val uri = Uri.parse(deepLinkValue)
                        // The flag is set before handling, so it stays true even if handleLink
                        // throws.
                        DeepLinkHandler.openedFromDeepLink = true
                        try {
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
                val job = g9.D_2.a()
                b6.m0_2.G(
                    com.bumptech.glide.e_2.k(kotlin.coroutines.f_2.c(mb.o_2.a, job)),
                    null,
                    0,
                    BannerCheckCoroutine(2, null),
                    3
                )
                Unit
            }
            5 -> {
                val booleanValue = param as Boolean
                // The flag means tracking is allowed: true turns anonymizing off and enables the
                // Logger.
                AnalyticsHolder.appsFlyer().anonymizeUser(!booleanValue)
                Logger.enabled = booleanValue
                s6.u_2.a().a.a.a("auto_init", booleanValue)
                V5.d_2.a().b(booleanValue)
                O6.b_2.a().b(booleanValue)
                val context = SyvanexApplication.appContext
                // Firebase collection is updated only when an app context exists; otherwise that
                // step is skipped.
                if (context != null) {
                    val measurement = FirebaseAnalytics.getInstance(context).a
                    measurement.e(i0_2(measurement, booleanValue, 1))
                }
                Unit
            }
            6 -> {
                param as Boolean
                Unit
            }
            7 -> {
                param as Boolean
                Unit
            }
            8 -> {
                param as FlagState
                true
            }
            9 -> {
                val builder = param as wb.h_2
                builder.a = false
                builder.c = true
                builder.d = true
                builder.h = true
                builder.b = false
                Unit
            }
            10 -> {
                val builder = param as wb.h_2
                builder.a = false
                builder.c = true
                builder.d = true
                builder.h = true
                builder.b = false
                Unit
            }
            11 -> {
                val builder = param as wb.h_2
                builder.c = true
                Unit
            }
            12 -> {
                val updateInfo = param as s5.a_2
                val availability = updateInfo.a
                if (availability == 2) {
                    UpdateChecker.updatePriority = updateInfo.d
                    // A null staleness becomes -1, which is below 7, so moderate priorities never
                    // start an update.
                    val staleness = updateInfo.c ?: -1
                    val priority = UpdateChecker.updatePriority
                    // Update type: 1 for high priority or long-stale installs, 0 for moderate ones
                    val updateType: Int
                    // Examples: priority 5 or more gives type 1; priority 3 with staleness 90
                    // gives 1; priority 4 with staleness 10 gives 0; priority 2, or staleness 3,
                    // returns without updating.
                    if (priority < 5 && (priority != 3 || staleness < 90)) {
                        if (staleness < 7 || priority < 3) {
                            // Returns from invoke itself, so no update starts.
                            return Unit
                        }
                        updateType = 0
                    } else {
                        updateType = 1
                    }
                    // (0 or 1) or 2 is 3, so both required bits are set and the check below
                    // passes.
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
                    // The update starts only when the info yields a non-null result for this type.
                    if (updateInfo.a(s5.m_2(updateType, false)) != null) {
                        UpdateChecker.startUpdate(updateInfo, updateType)
                    }
                } else if (availability == 3) {
                    UpdateChecker.startUpdate(updateInfo, 1)
                } else if (updateInfo.b == 11) {
                    UpdateChecker.completeUpdate()
                } else {
                    val koin = GlobalContext.getOrNull() ?: throw IllegalStateException("KoinApplication has not been started")
                    val remoteConfig = koin.get<UpdatePolicy>().remoteConfig
                    // forced_app_version is checked first, so level 2 takes precedence over level
                    // 1. Either level is raised only while an activity is current.
                    if (o9.g_2.n0((remoteConfig.value as RemoteConfigHelper).getString("forced_app_version"))) {
                        if (SyvanexApplication.currentActivity != null) {
                            UpdateState.promptLevel.update(2)
                        }
                    } else if (o9.g_2.n0((remoteConfig.value as RemoteConfigHelper).getString("live_app_version"))
                        && SyvanexApplication.currentActivity != null
                    ) {
                        UpdateState.promptLevel.update(1)
                    }
                }
                Unit
            }
            13 -> {
                val builder = param as wb.h_2
                builder.c = true
                Unit
            }
            14 -> {
                param as x.q_2
                val enter: Z_2 = androidx.compose.animation.b_2.d(y.f_2.t(300, 0, null, 6), 2)
                val exit: a0_2 = androidx.compose.animation.b_2.e(y.f_2.t(300, 0, null, 6), 2)
                K_2(enter, exit)
            }
            15 -> {
                (param as String).uppercase()
            }
            16 -> {
                DeepLinkHandler.handleLink(param as String, true)
                Unit
            }
            17 -> {
                param as m0.c_2?
                Unit
            }
            else -> {
                param as oc.G_2
                true
            }
        }
    }
}
