package centrepanel

import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import org.koin.compose.koinInject
import panels.data.PanelRepository

/** Time each centre panel stays before the carousel moves on, in ms. */
private const val PANEL_TIME = 5000L

/**
 * The home page's centre-panel carousel: fetches the panels (CentrePanelVisibilityUpdater), shows
 * them in an endless pager (PagerItemContent) and moves it on, logging impressions
 * (CentrePanelImpressionTracker). Nothing shows while there are no panels.
 */
@Composable
fun CentrePanelPager() {
    val items = koinInject<PanelRepository>()
    val visible = remember { mutableStateOf(items.panels.isNotEmpty()) }
    LaunchedEffect(items) { CentrePanelVisibilityUpdater(items, visible).invoke() }
    if (visible.value && items.panels.isNotEmpty()) {
        val count = items.panels.size
        // Starts mid-way, on the first panel, so the pager can be swiped both ways.
        val start = (Int.MAX_VALUE / 2).let { it - it % count }
        val pager = rememberPagerState(initialPage = start) { Int.MAX_VALUE }
        val delayTime = remember { mutableLongStateOf(PANEL_TIME) }
        LaunchedEffect(pager, count) { CentrePanelImpressionTracker(pager, start, count, items, delayTime).invoke() }
        HorizontalPager(pager) { page -> PagerItemContent(start, count, items).invoke(this, page) }
    }
}
