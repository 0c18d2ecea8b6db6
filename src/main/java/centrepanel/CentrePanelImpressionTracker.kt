/*
 * Drives a pager carousel in an endless loop: after each delayTime wait it maps the current page
 * to a panel, logs a "cp_impression" event for that panel if its enabled flag is still false, then
 * animates one page forward unless the user is scrolling.
 */
package centrepanel

import androidx.compose.animation.core.spring
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableLongState
import app.analytics.AnalyticsLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.yield
import panels.data.PanelRepository

internal class CentrePanelImpressionTracker(
    private val pager : PagerState,
    private val currentStartId : Int,
    private val uniqueCumulativeId : Int,
    private val items : PanelRepository,
    private val delayTime: MutableLongState,
)
{
    suspend operator fun invoke() {
        yield()
        delay(delayTime.longValue)

        while (true) {
            val currentIndex = pager.currentPage
            var pageIndex = currentIndex - currentStartId
            if (uniqueCumulativeId != 0) {
                // mod stays non-negative: page 3, start 5 and count 3 give -2, which maps to 1.
                pageIndex = pageIndex.mod(uniqueCumulativeId)
            }
            val safeIndex = minOf(pageIndex, items.panels.size - 1)
            val panel = items.panels[safeIndex]

            if (!panel.enabled) {
                // Setting the flag first keeps later passes over this panel from logging it again.
                panel.enabled = true
                AnalyticsLogger.logEvent("cp_impression", panel.toBundle())
            }

            // Auto-advance only while the user is not scrolling.
            if (!pager.isScrollInProgress) {
                val nextPage = pager.currentPage + 1
                pager.animateScrollToPage(nextPage, 0f, spring())
            }

            yield()
            delay(delayTime.longValue)
        }
    }
}
