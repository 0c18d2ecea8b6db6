package centrepanel

import androidx.compose.runtime.MutableState
import panels.data.PanelRepository

internal class CentrePanelVisibilityUpdater(
    private val items : PanelRepository,
    private val visibleFlag : MutableState<Boolean>
) {


    suspend operator fun invoke() {
        // Refetch when hidden, or when the last fetch is older than a minute.
        val isVisible = visibleFlag.value
        val shouldRefresh = !isVisible ||
            System.currentTimeMillis() > items.lastFetchTime + 60000

        if (shouldRefresh) {
            items.fetchPanels()
            val hasPanels = items.panels.isNotEmpty()
            // After a fetch, an empty panel list hides the centre panel and any panels show it.
            visibleFlag.value = hasPanels
        }
    }
}
