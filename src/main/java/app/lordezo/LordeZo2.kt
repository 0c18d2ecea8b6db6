/*
 * A WebView that loads the platform's pages with session query parameters, exposes a bridge object
 * to page scripts and injects CSS overrides. The init block configures settings and clients, then
 * launches a coroutine that fetches the CSS text into the shared companion field. LordeZoClient
 * evaluates that text at each page start, so pages started before the fetch completes get the
 * empty initial value. loadPage builds the URL and starts a performance trace kept in the
 * companion, which the client stops when the page finishes.
 */
package app.lordezo

import org.koin.core.context.GlobalContext
import com.syvanex.R
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import com.google.firebase.Firebase
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.performance
import com.syvanex.SyvanexApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import java.io.ByteArrayOutputStream
import kotlin.text.Regex
import app.language.LanguageManager
import com.syvanex.BuildConfig
import app.device.DeviceInfo
import login2.ProfileSession
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.google.firebase.messaging.u_2
import app.events.HomeTabEvent
import org.greenrobot.eventbus.EventBus

@SuppressLint("SetJavaScriptEnabled")
class LordeZo2(
    context: Context,
    webViewInterface: WebBridge,
    closeWebView: () -> Unit,
) : WebView(context), KoinComponent, CoroutineScope {

    /**
     * Resolved lazily from the global Koin container on first access, which happens inside the
     * init block.
     */
    private val sessionModel: ProfileSession by inject()
    private val languageManager: LanguageManager by inject()

    /**
     * Launched coroutines start on the main thread; CssRemoverFetcher switches to IO itself.
     */
    override val coroutineContext: CoroutineContext get() = Dispatchers.Main

    var mFilePathCallback: ValueCallback<Array<Uri>>? = null

    override fun getKoin(): Koin = GlobalContext.get()

    fun loadPage(url: String, params: Bundle?) {
        val urlCore = if (url.contains("http")) {
            buildString {
                append(url)
                append(
                    if (!url.contains("?")) "/?" else "&"
                )
                append(Uri.Builder()
                    .appendQueryParameter("sessionResumptionAuthId", sessionModel.displayName)
                    .appendQueryParameter("deviceIdentifier", DeviceInfo.deviceId)
                    .appendQueryParameter("appType", "NativeAndroid").apply {
                        // SingleUseAuthId is added only when a token is set; every key in params
                        // is then appended through getString.
                        if (sessionModel.token != "") {
                            appendQueryParameter("SingleUseAuthId", sessionModel.token)
                        }
                        params?.keySet()?.forEach {
                            appendQueryParameter(it, params.getString(it))
                        }
                    }
                    .build().encodedQuery!!)
            }
        } else {
            buildString {
                append(sessionModel.primaryName)
                append("/mobileapp/navigate?")
                // An empty page name gives just the navigate URL ending in "?" with no parameters.
                if (url.isNotEmpty()) {
                    append(Uri.Builder()
                        .appendQueryParameter("pageName", url)
                        .appendQueryParameter("InstalledVersionNumber", BuildConfig.VERSION_NAME)
                        .appendQueryParameter("debug", "false")
                        .appendQueryParameter("deviceIdentifier",
                            if (sessionModel.profile.environmentName == "live") DeviceInfo.deviceId else DeviceInfo.deviceId)
                        .appendQueryParameter("appType", "NativeAndroid").apply {
                            if (sessionModel.token != "") {
                                appendQueryParameter("SingleUseAuthId", sessionModel.token)
                            }
                            params?.keySet()?.forEach {
                                appendQueryParameter(it, params.getString(it))
                            }
                        }
                        .build().encodedQuery!!)
                }
            }
        }
        loadUrl(urlCore)

        // Start a trace to measure page load performance
        pageLoadTrace = Firebase.performance.newTrace("platform_page_load")
        pageLoadTrace!!.putAttribute("url", url)
        pageLoadTrace?.start()

        // Posted on the default EventBus for every load, whichever branch built the URL.
        EventBus.getDefault().post(HomeTabEvent())

        com.syvanex.SyvanexApplication.Companion.currentActivity?.runOnUiThread(u_2(13,"LoadingSpinner:Android"))
    }

    init {
        // This setting is process-wide; debugging is enabled for any environment name other than
        // "live", compared case-insensitively.
        setWebContentsDebuggingEnabled(sessionModel.profile.environmentName
            .lowercase() != "live")
        settings.run {
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            allowFileAccess = true
            allowContentAccess = true
            // File and content access stay on, but file URLs may not read other files or
            // cross-origin content.
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = false
        }

        overScrollMode = OVER_SCROLL_NEVER
        // Page scripts reach the bridge as window.PlatformConnection.
        addJavascriptInterface(webViewInterface, "PlatformConnection")
        // The lambda reads cssOverride when called, so a fetch finishing later still applies to
        // pages started afterwards.
        webViewClient = LordeZoClient(closeWebView) {
            evaluateJavascript(cssOverride, null)
        }
        webChromeClient = ChromeClient(this, context)

        launch {
            cssOverride = CssRemoverFetcher(this@LordeZo2).fetch()
        }
    }

    companion object {
        /**
         * Shared by all instances; set by loadPage and stopped and cleared by
         * LordeZoClient.onPageFinished.
         */
        var pageLoadTrace: Trace? = null
        var cssOverride: String = ""

        /**
         * Copies the named asset byte by byte from the current activity's assets, then trims it
         * and strips line breaks like the remote path. With no current activity the result is an
         * empty string.
         */
        fun readCssRemoverFile(): String {
            val assets = SyvanexApplication.Companion.currentActivity?.assets
            var fileName = SyvanexApplication.Companion.appContext?.resources?.getString(R.string.css_remover_file_name)
            val buffer = assets?.open(fileName ?: "")?.let { inputStream ->
                ByteArrayOutputStream().also { outputStream ->
                    var nextByte = inputStream.read()
                    while (nextByte != -1) {
                        outputStream.write(nextByte)
                        nextByte = inputStream.read()
                    }
                    inputStream.close()
                }
            }

            return (buffer?.toString("UTF-8") ?: "").trimIndent().replace(Regex("(\\r\\n)|\\n"), "")
        }

        //for binding access to sessionModel
        fun sessionModelOf(view: LordeZo2): ProfileSession {
            return view.sessionModel
        }

    }
}
