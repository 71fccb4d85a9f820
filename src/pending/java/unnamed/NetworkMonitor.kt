/*
 * Tracks whether any network offers internet and reports changes to a listener. Construction
 * registers a callback for internet-capable networks, so events may arrive right away; shutdown
 * unregisters it. hasInternet scans all current networks on demand, while each callback recomputes
 * the answer with the changed network forced to the event's value.
 */
package unnamed

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

class NetworkMonitor(
    private val connectivityManager: ConnectivityManager,
    private val listener: ConnectivityObserver.Listener
) : ConnectivityObserver {
    private val networkCallback: ConnectivityManager.NetworkCallback = object :
        ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            updateAvailability(network, true)
        }

        override fun onLost(network: Network) {
            updateAvailability(network, false)
        }
    }

    init {
        val builder = NetworkRequest.Builder()
        connectivityManager.registerNetworkCallback(
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
            networkCallback
        )
    }

    override fun hasInternet(): Boolean {
        for (network in connectivityManager.allNetworks) {
            val isConnected = hasInternetCapability(network)
            if (isConnected) {
                return true
            }
        }
        return false
    }


    /**
     * A null network or missing capabilities counts as no internet.
     */
    private fun hasInternetCapability(network: Network?): Boolean {
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
        val hasCapability = networkCapabilities != null &&
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        return hasCapability
    }

    private fun updateAvailability(network: Network, available: Boolean) {
        // Example: Wi-Fi is lost while cellular still has internet; Wi-Fi counts as false,
        // cellular as true, so the listener gets true.
        val result = connectivityManager.allNetworks.any { someNetwork ->
            when (someNetwork) {
                network -> available
                else -> hasInternetCapability(someNetwork)
            }
        }

        listener.onChanged(result)
    }

    override fun shutdown() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
