/*
 * Receives JSON messages from a WebView page through @JavascriptInterface methods, decodes each
 * with a lenient Json instance and reacts on the native side. Some handlers only parse or log,
 * onInit calls the authenticate callback on the UI thread, onSessionInfo passes the balance to
 * CounterState, and onStyleUpdate posts a TransitionHolder on the default EventBus. User actions
 * that need a dialog are wrapped in lazily started coroutines, queued on an unbounded channel and
 * handed to collectSuspendLambda, which is started once from init. Each handler catches Exception
 * itself, so a bad payload produces a log line rather than an exception thrown back to the caller.
 */
package app.bridge

import org.koin.core.context.GlobalContext
import android.graphics.Color
import android.util.Log
import android.webkit.JavascriptInterface
import app.consent2.ConsentHelper
import app.dispatch.DispatchRunnable
import app.inject.ServiceLocator
import app.language.LanguageManager
import app.model.TransitionHolder
import app.style.GameStyle
import org.greenrobot.eventbus.EventBus
import com.syvanex.SyvanexApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import login2.CounterState
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.suspendCoroutine

/**
 * authenticate is invoked from onInit on the current activity's UI thread.
 */
class AppConnection(
    private val authenticate: () -> Unit,
    private val getSessionInfo: () -> Unit
) : KoinComponent, CoroutineScope {

    /**
     * Both are resolved from Koin on first read, and synchronized because bridge calls arrive on a
     * WebView thread rather than the main thread.
     */
    private val languageManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<LanguageManager>() }
    private val sessionInfoState by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<CounterState>() }

    // Lazily started jobs for user actions, handed to the collector below
    private val eventChannel = Channel<Job>(Channel.UNLIMITED)

    /**
     * The collector's coroutine is dispatched to the main thread, so it runs later, and
     * eventChannel is declared above this block so it is already initialized when the coroutine
     * reads it.
     */
    init {
        launch {
            collectSuspendLambda(eventChannel)(this)
        }
    }

    /**
     * ignoreUnknownKeys lets the page send extra fields, while a missing required field or a wrong
     * type still throws a SerializationException, which each handler catches.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @JavascriptInterface
    fun onAuthenticated(payload: String) {
        try {
            val authenticatedPayload = json.decodeFromString(AuthenticatedPayload.serializer(), payload)
        } catch (e: SerializationException) {
            Log.e("AppConnection", "Failed to parse onAuthenticated payload: $payload")
        } catch (e: Exception) {
            Log.e("AppConnection", "error " + e.message)
        }
    }

    @JavascriptInterface
    fun onError(payload: String) {
        try {
            val parsedPayload = json.decodeFromString(ErrorPayload.serializer(), payload)
            Log.d("AppConnection", "onErrorPayload | $parsedPayload")
        } catch (e: SerializationException) {
            Log.e("AppConnection", "Failed to parse onError payload: $payload | ${e.message}")
        } catch (e: Exception) {
            Log.e("AppConnection", "error " + e.message)
        }
    }

    @JavascriptInterface
    fun onInit(payload: String) {
        try {
            val initPayload = json.decodeFromString(InitPayload.serializer(), payload)
            // The call arrives off the UI thread, so authenticate is posted to the current
            // activity, and if no activity is current it is not called at all.
            SyvanexApplication.currentActivity?.runOnUiThread { authenticate() }
        } catch (e: SerializationException) {
            Log.e("AppConnection", "Failed to parse onInit payload: $payload | ${e.message}")
        } catch (e: Exception) {
            Log.e("AppConnection", "error " + e.message)
        }
    }

    @JavascriptInterface
    fun onLoaded(payload: String) {
        try {
            val loadedPayload = json.decodeFromString(LoadedPayload.serializer(), payload)
        } catch (e: SerializationException) {
            Log.e("AppConnection", "Failed to parse onLoaded payload: $payload")
        } catch (e: Exception) {
            Log.e("AppConnection", "error " + e.message)
        }
    }

    @JavascriptInterface
    fun onSessionInfo(payload: String) {
        try {
            val sessionInfoPayload = json.decodeFromString(SessionInfoPayload.serializer(), payload)
            // Only the balance is stored here, through setSelectedIndex, and the other five
            // decoded fields are dropped.
            sessionInfoState.setSelectedIndex(sessionInfoPayload.payload.balance)
        } catch (e: SerializationException) {
            Log.e("AppConnection", "Failed to parse onSessionInfo payload: $payload")
        } catch (e: Exception) {
            Log.e("AppConnection", "error " + e.message)
        }
    }

    @JavascriptInterface
    fun onSessionTimeout(payload: String) {
        try {
            val sessionTimeoutPayload = json.decodeFromString(SessionTimeoutPayload.serializer(), payload)
        } catch (e: SerializationException) {
            Log.e("AppConnection", "Failed to parse onSessionTimeout payload: $payload")
        } catch (e: Exception) {
            Log.e("AppConnection", "error " + e.message)
        }
    }

    @JavascriptInterface
    fun onStyleUpdate(payload: String) {
        try {
            val styleUpdate = json.decodeFromString(GameThemeUpdatePayload.serializer(), payload)
            // Color.parseColor accepts forms such as "#RRGGBB", so "#FF0000" becomes 0xFFFF0000
            // with full alpha, while an unrecognized string throws IllegalArgumentException, which
            // the generic catch logs, and no event is posted.
            val themeId = Color.parseColor(styleUpdate.payload.colour)
            EventBus.getDefault().post(
                TransitionHolder(GameStyle(
                    backgroundColor = themeId,
                    landscapeBackground = styleUpdate.payload.applyToBackground
                ))
            )
        } catch (e: SerializationException) {
            Log.e("AppConnection", "Failed to parse onStyleUpdated payload: $payload")
        } catch (e: Exception) {
            Log.e("AppConnection", "error " + e.message)
        }
    }

    @JavascriptInterface
    fun onUserActionRequired(payload: String) {
        try {
            val userActionPayload = json.decodeFromString(UserActionPayload.serializer(), payload)
            val payloadData = userActionPayload.payload

            // launch with LAZY creates each job without running it, and trySend on an UNLIMITED
            // channel is never refused for capacity, so jobs queue in arrival order for
            // collectSuspendLambda; PurchaseFailedPayloadData returns without queuing anything.
            when (payloadData) {
                is LowBalancePayloadData -> {
                    eventChannel.trySend(launch(start = CoroutineStart.LAZY) {
                        // suspendCoroutine keeps the job suspended until the ResumeContinuation
                        // wrapping cont is resumed, and if no activity is current nothing is
                        // posted and the job stays suspended.
                        suspendCoroutine<Unit> { cont ->
                            val activity = SyvanexApplication.currentActivity
                            activity?.runOnUiThread(DispatchRunnable(activity, languageManager, ResumeContinuation(0, cont), 20))
                        }
                    })
                }

                is TimeKeeperPayloadData -> {
                    eventChannel.trySend(launch(start = CoroutineStart.LAZY) {
                        suspendCoroutine<Unit> {
                            val sessionService = ServiceLocator.sessionService
                            // The payload's time limit goes into the alert configuration together
                            // with the continuation, so this job stays suspended until that
                            // continuation is resumed.
                            val alert = ConsentHelper.buildTimeLimitConfiguration(payloadData.data.limit, ResumeContinuation(2, it))
                            val activity = SyvanexApplication.currentActivity
                            activity?.runOnUiThread(ShownStateRunnable(alert, 1))
                        }
                    })
                }

                is RealityCheckPayloadData -> {
                    eventChannel.trySend(launch(start = CoroutineStart.LAZY) {
                        suspendCoroutine<Unit> {
                            val sessionService = ServiceLocator.sessionService
                            val alert = ConsentHelper.createPlaySafeConfiguration(ResumeContinuation(1, it))
                            val activity = SyvanexApplication.currentActivity
                            activity?.runOnUiThread(ShownStateRunnable(alert, 0))
                        }
                    })
                }

                is NavigationPayloadData -> {
                    eventChannel.trySend(launch(start = CoroutineStart.LAZY) {
                        // This branch calls a suspending helper with the whole decoded payload
                        // instead of using a suspendCoroutine block.
                        resetPayloadContinuation(userActionPayload)
                    })
                }

                is IdVerificationPayloadData -> {
                    eventChannel.trySend(launch(start = CoroutineStart.LAZY) {
                        suspendCoroutine<Unit> { cont ->
                            val runnable = ResumeContinuation(3, cont)
                            // The job completes only once the ResumeContinuation handed to d_2.A0
                            // resumes cont.
                            com.bumptech.glide.d_2.A0(runnable)
                        }
                    })
                }

                is PurchaseFailedPayloadData -> return
            }
        } catch (e: SerializationException) {
            Log.e("AppConnection", "Failed to parse user action payload: $payload | ${e.message}")
        } catch (e: Exception) {
            Log.e("AppConnection", "error ${e.message}")
        }
    }
    /**
     * The context has no Job element, so every coroutine launched here has no parent, and all of
     * them run on the main dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    /**
     * Lookups go through the process-wide GlobalContext, which throws if Koin has not been started
     * before the lazy properties are first read.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    companion object {

        const val NAME = "AppConnection"
    }
}
