/*
 * Tracks networks that have both internet and validated capabilities through a ConnectivityManager
 * callback and publishes AVAILABLE or LOST on a shared flow with a replay of one. The constructor
 * emits an initial status before registering the callback. After that, each onAvailable or onLost
 * updates the list of known networks and emits the status again, so a late collector first
 * receives the most recent state.
 */
package com.dratetec.mobilesdk.core.internal.util

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.dratetec.mobilesdk.core.internal.AvailabilityState
import com.dratetec.mobilesdk.core.internal.NetworkMonitor
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow

internal class NetworkAvailabilityMonitor(connectivityManager: ConnectivityManager) : NetworkMonitor {
    /**
     * The replay of one lets a collector that subscribes later receive the last emitted status at
     * once.
     */
    val statusChannel = MutableSharedFlow<AvailabilityState>(replay = 1)
    private val networks = mutableListOf<Network>()

    init {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Networks are matched by handle, so a repeated onAvailable for the same network
                // adds no duplicate, though the status is still emitted again.
                if (networks.none { it.networkHandle == network.networkHandle }) {
                    networks.add(network)
                }
                updateStatus()
            }

            override fun onLost(network: Network) {
                // Losing one of two tracked networks leaves one entry, so the status stays
                // AVAILABLE.
                networks.removeAll { it.networkHandle == network.networkHandle }
                updateStatus()
            }
        }

        // No network until a callback reports one: the refresh trigger skips the current state, and
        // without one it skipped the network's return after a start without a network.
        updateStatus()
        // A network is counted only if the system reports both capabilities for it.
        connectivityManager.registerNetworkCallback(
            NetworkRequest
                .Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                .build(),
            callback
        )
    }

    override val flow: Flow<AvailabilityState> get() = statusChannel

    /**
     * An empty list gives LOST and any entry gives AVAILABLE; the result of tryEmit is ignored.
     */
    private fun updateStatus() {
        statusChannel.tryEmit(if (networks.isNotEmpty()) AvailabilityState.AVAILABLE else AvailabilityState.LOST)
    }
}
