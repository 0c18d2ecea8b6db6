/*
 * A LinearLayout that renders the blog list with Compose from the injected BlogModel and takes
 * part in app-wide refreshes. On attach it registers for refreshes and, if the model has no blogs
 * and no fetch is running, starts a main-thread coroutine that fetches, updates the model and
 * redraws. It then draws at once from whatever the model already holds. On detach it unregisters
 * and cancels any pending fetch.
 */
package com.syvanex.home.blog

import com.syvanex.R
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import blogdata.BlogModel
import events.BlogListShownEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import listeners.RefreshListeners
import models.SessionModel
import models.UserModel
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import refresh.Refreshable
import requests.BlogListRequest

class BlogListView(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet), KoinComponent, Refreshable {
    private val blogModel: BlogModel by inject()
    private val sessionModel: SessionModel by inject()
    private val userModel: UserModel by inject()
    /**
     * Holds the fetch started on attach, so a second attach doesn't start a duplicate while it
     * runs and detach can cancel it.
     */
    private var fetchJob: Job? = null

    fun refreshBlogList() {
        // Nothing to show until a user is known
        if (userModel.userId == 0) {
            return
        }
        findViewById<ComposeView>(R.id.blogListComposable)?.let {
            it.setContent {
                BlogList(blogModel)
            }
        }
        // Posted whenever a user is known, even if the ComposeView is not found.
        EventBus.getDefault().post(BlogListShownEvent())
    }

    /**
     * Suspends until the BlogListRequest, which is handed the continuation, resumes it. Cancelling
     * the caller, for example by cancelling fetchJob on detach, ends the wait with a
     * CancellationException.
     */
    suspend fun fetchBlogData(): JSONArray? = suspendCancellableCoroutine { continuation ->
        sessionModel.let {
            val baseUrlValue = it.baseUrl
            val resourcesUrl = it.config.endpoints.blogUrl
            BlogListRequest(baseUrlValue + resourcesUrl, continuation)
        }
    }

    override suspend fun refresh() {
        val blogData = fetchBlogData()

        blogModel.update(blogData)
        // Dropping the old composition means refreshBlogList builds fresh content around the
        // updated model.
        findViewById<ComposeView>(R.id.blogListComposable)?.disposeComposition()
        refreshBlogList()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        RefreshListeners.register(this)
        // The isActive check is true when no job exists or the last one has finished, so a new
        // fetch starts then.
        if (blogModel.blogs.isEmpty() && fetchJob?.isActive != true) {
            fetchJob = CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                refresh()
            }
        }
        // Runs without waiting for the fetch, so any blogs already in the model show straight
        // away.
        refreshBlogList()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        RefreshListeners.unregister(this)
        fetchJob?.cancel()
        fetchJob = null
    }
}
