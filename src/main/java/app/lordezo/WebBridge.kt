/*
 * Receives calls from a WebView's JavaScript and turns each into native work: navigation, external
 * links, image sharing and upload, and analytics for deposits and withdrawals. Subclasses supply
 * goBack, which many callbacks call before doing anything else. Several callbacks read and write
 * flags and counters on one CounterState, which, like the ProfileSession, is resolved through the
 * global Koin context. The class is its own coroutine scope on the main dispatcher, which
 * registrationComplete uses to run login completion and which loadAccountData is meant to be
 * called from.
 */
package app.lordezo

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.widget.Toast
import app.ui.ActivityTasks
import app.analytics.AnalyticsLogger
import app.deeplink.DeepLinkHandler
import app.deposits.DepositClusters
import app.inject.AnalyticsHolder
import app.network.ApiHolder.apiSingleton as jsonFormatter
import app.ui.UiHelpers.openInChrome
import app.login.handlers.LoginResponseParser
import app.login.handlers.SessionResumeRequest
import app.navigation.NavigationController
import app.upload.CameraCaptureUploader
import app.upload.ImageSaver
import app.upload.beginUpload
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.syvanex.SyvanexApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import login2.CounterState
import login2.ProfileSession
import org.json.JSONObject
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.suspendCoroutine
import kotlin.text.startsWith

abstract class WebBridge : KoinComponent, CoroutineScope {

    @JavascriptInterface
    fun onPageLoad(payload: String) {
        // The payload is ignored; nothing runs when no activity is current.
        SyvanexApplication.currentActivity?.let {
            ActivityTasks.run(10, it)
        }
    }

    @JavascriptInterface
    fun onTelLinkClicked(payload: String) {
        if (payload.startsWith("http")) {
            c_2.p0(payload)
        } else {
            d_2.q0(payload)
        }
    }

    @JavascriptInterface
    fun onMailtoLinkClicked(payload: String) {
        // Text that starts with neither prefix is silently ignored.
        when {
            payload.startsWith("http") -> c_2.p0(payload)
            payload.startsWith("mailto:") -> c_2.q0(payload)
        }
    }

    @JavascriptInterface
    open fun onGameSelected(name: String) {
        DeepLinkHandler.handleLink(name, false)
    }

    @JavascriptInterface
    fun onMyAccountBack() {
        goBack()
    }

    @JavascriptInterface
    fun onappback() {
        goBack()
    }

    @JavascriptInterface
    fun backButtonPressed() {
        goBack()
    }

    @JavascriptInterface
    fun onLoginRequired() {
        // goBack runs before the navigation stack is cleared; the two logout callbacks below keep
        // the same order.
        goBack()
        NavigationController.clearStack()
    }

    @JavascriptInterface
    fun onforgottenpasswordback() {
        goBack()
        NavigationController.clearStack()
    }

    @JavascriptInterface
    fun onLoggedOut() {
        goBack()
        NavigationController.clearStack()
    }

    @JavascriptInterface
    fun onregistrationback() {
        goBack()
    }

    @JavascriptInterface
    fun onLoggingOut() {
    }

    @JavascriptInterface
    fun onRequiredActionComplete() {
        state.busy = false
    }

    @JavascriptInterface
    fun onAgreeTermsAndConditions() {
        state.loading = false
        goBack()
    }

    @JavascriptInterface
    fun onAccountBalanceUpdated(payload: String) {
        val obj = JSONObject(payload)
        // optInt falls back to the current value, so {"TotalAsPence": 1250} stores 1250 while {}
        // or a non-numeric value leaves it unchanged.
        state.setSelectedIndex(obj.optInt("TotalAsPence", state.getSelectedIndex()))
    }

    @JavascriptInterface
    fun onShareImage(base64Image: String) {
        val saver = imageSaverLazy

        val activity = SyvanexApplication.currentActivity ?: return
        // The image is stored before save runs, so save can pick it up from the saver; a missing
        // activity returns before anything is stored.
        saver.pendingImage = base64Image

        try {
            saver.save()
        } catch (e: Exception) {
            // Any exception from save is answered with a storage permission request under this
            // request code, and the image stays pending on the saver.
            activity.requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                234675
            )
        }
    }

    @JavascriptInterface
    fun navigate(url: String): Boolean {
        return DeepLinkHandler.handleLink(url, false)
    }

    @JavascriptInterface
    fun showToast(message: String) {
        Toast.makeText(SyvanexApplication.appContext, message, Toast.LENGTH_LONG).show()
    }

    @JavascriptInterface
    fun telephoneLinkClicked(payload: String) {
        if (payload.startsWith("http")) {
            c_2.p0(payload)
        } else if (payload.startsWith("mailto:")) {
            c_2.q0(payload)
        } else {
            d_2.q0(payload)
        }
    }

    @JavascriptInterface
    fun openExternalUrl(url: String) {
        openInChrome(url)
    }

    @JavascriptInterface
    open fun uploadExistingImageClicked(reason: String) {
        val activity = SyvanexApplication.currentActivity ?: return
        // JavaScript interface methods run on the WebView's background thread, so the upload is
        // posted to the UI thread.
        activity.runOnUiThread {
            beginUpload(activity, reason)
        }
    }

    @JavascriptInterface
    fun logoutWithoutRedirect() {
        state.cancelled = true
    }

    @JavascriptInterface
    open fun takeAPictureClicked(reason: String) {
        // CameraCaptureUploader is looked up in the global Koin context on every call.
        val uploader = GlobalContext.get().get<CameraCaptureUploader>()
        uploader.capturePhoto(reason, false)
    }

    @JavascriptInterface
    fun openOidcUrl(payload: String) {
        // A payload that does not match ThirdPartyLoginObject makes decodeFromString throw, and no
        // URL is opened.
        val parsed = jsonFormatter.decodeFromString(ThirdPartyLoginObject.serializer(), payload)
        openExternalUrl(parsed.url)
    }

    @JavascriptInterface
    fun onDeposit(payload: String) {
        // amount and depositNumber are required: getDouble and getInt throw JSONException when
        // either is missing.
        val obj = JSONObject(payload)
        val txnId = obj.getString("transactionReference") ?: ""
        val value = obj.getDouble("amount")
        val depositNum = obj.getInt("depositNumber")
        state.attempts = obj.optInt("depositNumber", state.attempts)
        // depositNumber 0 or 1 counts as a first deposit; 3 gives "SubsequentDeposit" and the item
        // name "deposit".
        val firstTime = depositNum <= 1

        val eventName = if (firstTime) "FirstDeposit" else "SubsequentDeposit"
        // The user id here is read from the CounterState held by AnalyticsHolder, while the
        // cluster tracking below uses the injected state.
        val appsFlyerParams = hashMapOf<String, Any>(
            "transaction reference number" to txnId,
            "user id" to (AnalyticsHolder.lazyFirst.value as CounterState).getCount(),
            "deposit amount" to value,
            "af_revenue" to value
        )
        AnalyticsHolder.getAppsFlyer().logEvent(SyvanexApplication.appContext, eventName, appsFlyerParams)

        AnalyticsLogger.getAnalytics().logEvent(FirebaseAnalytics.Event.PURCHASE, Bundle().apply {
            putString(FirebaseAnalytics.Param.TRANSACTION_ID, txnId)
            putString(FirebaseAnalytics.Param.CURRENCY, "GBP")
            putDouble(FirebaseAnalytics.Param.VALUE, value)
            putBundle(FirebaseAnalytics.Param.ITEMS, Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_NAME, if (firstTime) "first_deposit" else "deposit")
            })
        })

        // Deposit timestamps (in seconds) are kept per user to detect deposit clusters
        val userId = state.getCount()
        // Milliseconds are cut down to whole seconds, so 5250 ms becomes 5.
        val now = System.currentTimeMillis() / 1000
        // The first deposit for a user creates that user's list; later deposits append, so [5]
        // becomes [5, 9].
        if (DepositClusters.times.containsKey(userId)) {
            DepositClusters.times[userId]?.add(now)
        } else {
            DepositClusters.times[userId] = mutableListOf(now)
        }

        val cfg = DepositClusters.configLazy.value
        // Each call passes the user, a count and a duration read from the remote config, and an
        // event name; the short-term and long-term windows are checked one after the other.
        DepositClusters.record(userId, cfg.getLong("deposit_short_term_count"), cfg.getLong("deposit_short_term_duration"), "ClusterPurchase1hr")
        DepositClusters.record(userId, cfg.getLong("deposit_long_term_count"), cfg.getLong("deposit_long_term_duration"), "ClusterPurchase1day")

        SyvanexApplication.appContext
            ?.getSharedPreferences("userDepositData", Context.MODE_PRIVATE)
            ?.edit()
            ?.apply {
                // The whole map is saved as JSON with the Int keys written as strings, for example
                // {"7":[5,9]}.
                putString(
                    "data",
                    Json.encodeToString(
                        MapSerializer(Int.serializer(), ListSerializer(Long.serializer())),
                        DepositClusters.times
                    )
                )
                apply()
            }
            ?.apply()

        state.setSelectedIndex(-1)
    }

    @JavascriptInterface
    fun onWithdrawal(payload: String) {
        val obj = JSONObject(payload)
        val txnId = obj.getString("transactionReference") ?: ""
        val amount = obj.getDouble("amount")
        AnalyticsLogger.getAnalytics().logEvent(FirebaseAnalytics.Event.REFUND, Bundle().apply {
            putString(FirebaseAnalytics.Param.TRANSACTION_ID, txnId)
            putString(FirebaseAnalytics.Param.CURRENCY, "GBP")
            putDouble(FirebaseAnalytics.Param.VALUE, amount)
        })
    }

    @JavascriptInterface
    fun registrationComplete(payload: String) {
        goBack()
        // The task runs on the main dispatcher, after goBack has been called.
        launch {
            LoginCompletionTask(payload, this@WebBridge).run()
        }
    }

    // Resumes the session and parses the returned account data when there is any
    suspend fun loadAccountData() {
        // Suspends until SessionResumeRequest resumes cont; a null result skips parsing.
        val response = suspendCoroutine<JSONObject?> { cont ->
            SessionResumeRequest(api.getFullName(), cont)
        }
        response?.let {
            LoginResponseParser(it)
        }
    }

    abstract fun goBack()

    /**
     * Resolved lazily from Koin on first access and shared by every callback that touches state.
     */
    val state: CounterState by inject()

    private val api: ProfileSession by inject()
    val sessionModel: ProfileSession get() = api

    private val imageSaverLazy = ImageSaver

    /**
     * Every inject() in this class resolves from this global Koin instance.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    /**
     * Coroutines launched from this bridge run on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main
}
