/*
 * Watches cellular and Wi-Fi internet networks with one ConnectivityCallback each. Each callback
 * writes to its own FlagState. registerAll clears earlier registrations first and then registers
 * once per process until started is reset. isNetworkAvailable ORs the flags together and shows an
 * offline toast when none is set.
 */
package app.inject

import com.syvanex.R
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.widget.Toast
import app.callbacks2.MiscCallbacks
import com.syvanex.SyvanexApplication

object NetworkMonitor {

    var started = false

    val networkTypes = listOf(NetworkCapabilities.TRANSPORT_CELLULAR, NetworkCapabilities.TRANSPORT_WIFI)
    /**
     * The callbacks list holds one FlagState per transport and is filled in the same order as
     * networkTypes.
     */
    val callbacks = ArrayList<FlagState>()
    /**
     * This map holds the callbacks keyed by transport, so that unregisterAll can remove them from
     * the system service.
     */
    val callbacksByType = LinkedHashMap<Int, ConnectivityCallback>()

    fun unregisterAll() {

        try {
            val appContext = SyvanexApplication.appContext
            val manager = appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            manager?.let {
                for(callback in callbacksByType) {
                    it.unregisterNetworkCallback(callback.value)
                }
                callbacksByType.clear()
            }
        } catch(ex: Exception) {
            // If unregistering throws, the method returns before the flag list is pruned.
            return
        }

        try {
            callbacks.removeAll { MiscCallbacks(8)(it) as Boolean }
        } catch(ex: Exception) {

        }
    }

    fun isNetworkAvailable(): Boolean {

        // For example, if Wi-Fi is lost while cellular remains, the cellular flag keeps this true.
        val available = callbacks.any { it.enabled }

        if(!available) {
            val appContext = SyvanexApplication.appContext
            val message = appContext?.resources?.getString(R.string.network_error_offline) ?: ""
            val toast = Toast.makeText(SyvanexApplication.appContext, message, Toast.LENGTH_LONG)
            toast.show()
        }


        return available
    }

    fun registerAll() {
        if (started) return
        // Clearing stale registrations first avoids having two callbacks for the same transport.
        NetworkMonitor.unregisterAll()

        val appContext = SyvanexApplication.appContext
        val manager = appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

        for (transport in networkTypes) {
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(transport).build()

            val flagState = FlagState()
            val callback = ConnectivityCallback(flagState)

            callbacks.add(flagState)
            callbacksByType.put(transport, callback)

            // With no ConnectivityManager, the flags are still recorded but stay false, so
            // isNetworkAvailable reports offline.
            manager?.registerNetworkCallback(request, callback)
        }

        started = true
    }
}
