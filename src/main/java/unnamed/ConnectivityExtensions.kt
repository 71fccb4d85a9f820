/*
 * Internal extensions that forward each call unchanged to a ConnectivityManager or
 * NetworkCapabilities member.
 */
package unnamed

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

internal fun ConnectivityManager.getNetworkCapabilities(network: Network?) = getNetworkCapabilities(network)

internal fun NetworkCapabilities.hasCapability(capability: Int) = hasCapability(capability)

/**
 * A shorter name for unregisterNetworkCallback that returns that call's result.
 */
internal fun ConnectivityManager.unregisterCallback(networkCallback: ConnectivityManager.NetworkCallback) =
    unregisterNetworkCallback(networkCallback)
