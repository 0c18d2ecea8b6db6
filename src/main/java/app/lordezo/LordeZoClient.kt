/*
 * A WebViewClient that runs the CSS override callback at each page start, filters navigation and
 * reports finished pages to analytics. Both shouldOverrideUrlLoading overloads go through
 * handleNavigation: URLs containing "appevents" are swallowed, URLs containing the home guard
 * string close the web view, and all others load normally. On finish it stops and clears the
 * companion page-load trace that LordeZo2.loadPage started.
 */
package app.lordezo

import com.syvanex.R
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.syvanex.SyvanexApplication
import com.google.firebase.messaging.u_2
import app.ui.ActivityTasks
import app.analytics.AnalyticsLogger

class LordeZoClient(
    private val closeWebView: () -> Unit,
    private val performPlatformCssOverrides: () -> Unit
) :
    WebViewClient() {

    private fun handleNavigation(url: String): Boolean {
        // appevents urls are consumed without loading;
        // reaching the home page guard closes the current web view
        when {
            // Checked first, so a URL matching both rules is swallowed without closing the view.
            url.contains("appevents") -> return true
            url.contains(SyvanexApplication.appContext?.resources?.getString(R.string.webview_nav_guard_home)?:"") -> {
                closeWebView()
                com.syvanex.SyvanexApplication.Companion.currentActivity?.let { ActivityTasks.run(10, it) }
                return true
            }
        }
        return false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Runs on every finished page, including ones that reported errors.
        com.syvanex.SyvanexApplication.Companion.currentActivity?.let { ActivityTasks.run(10, it) }
        val params = Bundle().apply {
            putString("url", url)
        }
        AnalyticsLogger.logEvent("page_did_navigate", params)

        // Clearing the field means only the first finish after a loadPage stops the trace; later
        // finishes find null and skip this block.
        app.lordezo.LordeZo2.Companion.pageLoadTrace?.let {
            it.stop()
            app.lordezo.LordeZo2.Companion.pageLoadTrace = null
        }
    }

    override fun onPageStarted(
        view: WebView?,
        url: String?,
        favicon: Bitmap?
    ) {
        // Runs before the superclass call, so the override script is sent at the start of each
        // load.
        performPlatformCssOverrides()
        super.onPageStarted(view, url, favicon)
        com.syvanex.SyvanexApplication.Companion.currentActivity?.runOnUiThread(u_2(13,"LoadingSpinner:Android"))
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // Errors are only logged; the page and the loading state are left as they are.
        Log.d("BINGO", "LordeZo Error: $errorCode, $description")
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        Log.d("BINGO", "LordeZo Error: $errorResponse")
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // Returning true cancels the load; false lets WebView load the URL itself.
        request?.let {
            if (handleNavigation(it.url.toString())) {
                return true
            }
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        url?.let {
            // Empty URLs skip the check and fall through to the default handling.
            if(url.isNotEmpty() && handleNavigation(url)) {
                return true
            }
        }
        return super.shouldOverrideUrlLoading(view, url)
    }
}
