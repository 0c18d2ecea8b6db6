/*
 * Tracks one transport's network state in a shared FlagState. When a network becomes available, it
 * triggers an alert reconnect if the counter has a count. When the network is lost or unavailable,
 * it closes the open session connection on a background coroutine.
 */
package app.inject

import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import app.alerts.AlertAcks
import app.socket.ConnectionTracker
import app.socket.closeSession
import login2.CounterState

class ConnectivityCallback(val state: FlagState) : ConnectivityManager.NetworkCallback() {
    @Override
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        // NetworkMonitor.isNetworkAvailable reads this flag across all transports.
        state.enabled = true

        val tracker = GlobalContext.get().get<CounterState>()

        if(tracker.hasCount()) {
            AlertAcks.reconnect()
        }
    }

    @Override
    override fun onLost(network: Network) {
        super.onLost(network)
        state.enabled = false

        val connection = AlertAcks.sessionConnection.value as ConnectionTracker

        if(connection.isConnected) {
            // The callback cannot suspend, so closeSession is launched on GlobalScope.
            GlobalScope.launch { closeSession(connection) }
        }
    }

    override fun onUnavailable() {
        // This handles the unavailable case the same way as onLost.
        state.enabled = false
        super.onUnavailable()

        val connection = AlertAcks.sessionConnection.value as ConnectionTracker

        if (connection.isConnected) {
            GlobalScope.launch { closeSession(connection) }
        }
    }
}
