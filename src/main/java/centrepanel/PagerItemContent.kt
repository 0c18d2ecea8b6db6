package centrepanel

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import app.ui.ProgressBanner
import panels.data.PanelRepository

internal class PagerItemContent(
    private val startIndex: Int,
    private val pageCount: Int,
    private val items: PanelRepository,
) {

    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        // Wrap the pager page onto the panel list; a zero count leaves the offset as is.
        var pageIndex = page - startIndex
        if (pageCount != 0) {
            pageIndex = pageIndex.mod(pageCount)
        }
        // minOf clamps an index past the end to the last panel. Example: startIndex 100, pageCount
        // 5, page 98 gives -2 mod 5 = 3.
        val panel = items.panels[minOf(pageIndex, items.panels.size - 1)]
        ProgressBanner(panel)
    }
}
