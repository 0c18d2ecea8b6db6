package app.refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.syvanex.home.HomePageRefresher
import kotlinx.coroutines.launch

/**
 * The home page's pull-to-refresh (kind 3, the only one known): renews every registered home content
 * host in the refresher's scope, then hides the spinner.
 */
class RefreshListener(
    private val kind: Int,
    private val refresher: HomePageRefresher
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        refresher.launch {
            // A snapshot, as hosts may register or leave while the refresh runs.
            for (host in HomePageRefresher.instances.toList()) host.resetContent()
            refresher.isRefreshing = false
        }
    }
}
