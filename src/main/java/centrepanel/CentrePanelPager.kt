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
    val panelRepository = koinInject<PanelRepository>()
    val visible = remember { mutableStateOf(panelRepository.panels.isNotEmpty()) }
    LaunchedEffect(panelRepository) { CentrePanelVisibilityUpdater(panelRepository, visible).invoke() }
    if (visible.value && panelRepository.panels.isNotEmpty()) {
        val count = panelRepository.panels.size
        // Starts mid-way, on the first panel, so the pager can be swiped both ways.
        val start = (Int.MAX_VALUE / 2).let { it - it % count }
        val pager = rememberPagerState(initialPage = start) { Int.MAX_VALUE }
        val delayTime = remember { mutableLongStateOf(PANEL_TIME) }
        LaunchedEffect(pager, count) { CentrePanelImpressionTracker(pager, start, count, panelRepository, delayTime).invoke() }
        HorizontalPager(pager) { page -> PagerItemContent(start, count, panelRepository).invoke(this, page) }
    }
}
