/*
 * Runs at most one reload at a time through the host's reloadJob: while that job is unfinished it
 * returns; otherwise it launches, stores and joins a job that posts a refresh when a URL is
 * pending.
 */
package app.lordezo

import com.syvanex.lordezo.LordeZo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun loadPageCoroutine(scope: CoroutineScope, host: ReloadController) {
    val current = host.reloadJob
    if (current != null && !current.isCompleted) return
    val job = scope.launch {
        val helper = LordeZo.backHandler
        if (WebViewHelper.hasUrl()) {
            helper.postRefresh()
        }
        // The one-second wait keeps the job unfinished, so any call in that window returns at the
        // early check.
        delay(1_000)
    }
    host.reloadJob = job
    job.join()
}
