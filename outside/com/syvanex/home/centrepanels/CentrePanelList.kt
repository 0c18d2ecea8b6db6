/*
 * A FrameLayout that loads centre panel definitions from the session's centre panels endpoint into
 * the shared CentrePanelModel. It acts as its own coroutine scope on the main dispatcher, and
 * loading runs on attach and on every refresh. Each request carries the session's single-use auth
 * id. A debug block in the response can replace that id for the next request.
 */
package com.syvanex.home.centrepanels

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.RefreshListeners
import models.SessionModel
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import panelrequests.CentrePanelRequest
import panels.CentrePanel
import panels.CentrePanelModel
import refresh.Refreshable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.suspendCoroutine

class CentrePanelList(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet), CoroutineScope, KoinComponent, Refreshable {

    private val centrePanelModel: CentrePanelModel by inject()
    private val sessionModel: SessionModel by inject()

    /**
     * The context has no Job, so launched loads have no parent and nothing here cancels them on
     * detach.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    suspend fun loadCentrePanels() {
        // suspendCoroutine is not cancellable, so this waits until CentrePanelRequest resumes the
        // continuation.
        val centrePanelJson: JSONObject? = suspendCoroutine { continuation ->
            val sessionValue = sessionModel.let {
                val t1 = it.baseUrl
                val t2 = it.config.endpoints.centrePanelsUrl
                // Gives base URL, then panels path, then "?singleuseauthid=" and the current id.
                t1 + t2 + "?singleuseauthid=" + sessionModel.singleUseAuthId
            }
            CentrePanelRequest(sessionValue, continuation)
        }

        // Check if we have a json object and that is has a debug value
        if (centrePanelJson != null && centrePanelJson.has("debug")) {
            val debugJson = centrePanelJson.getJSONObject("debug")
            if (debugJson.has("singleUseAuthId")) {
                sessionModel.singleUseAuthId = debugJson.getString("singleUseAuthId")
            }
        }

        val centrePanels = centrePanelModel.panels
        if (centrePanelJson != null) {
            // A null response keeps the previous panels. A non-null one replaces them all. If
            // "panels" is absent, getJSONArray throws after the clear, so the list is left empty.
            centrePanels.clear()
            val panelsJson = centrePanelJson.getJSONArray("panels")

            for (i in 0 until panelsJson.length()) {
                val panelJson = panelsJson.getJSONObject(i)
                // Positions are 1-based: the first panel in the array gets 1.
                centrePanels.add(CentrePanel(panelJson, i + 1))
            }
        }
    }

    override suspend fun refresh() {
        // Returns as soon as the load is launched, not when it finishes.
        launch {
            loadCentrePanels()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        RefreshListeners.register(this)
        launch {
            loadCentrePanels()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        RefreshListeners.unregister(this)
    }
}
