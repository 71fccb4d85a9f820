package com.dratetec.mobilesdk.sensorengine.internal

import android.net.wifi.WifiManager

internal class WifiConnectionChecker(private val wifiManager: WifiManager) : Toggleable {
    /**
     * Reports connected only when wifi is on and a network is assigned.
     */
    override fun isEnabled(): Boolean =
        synchronized(this) {
            // A networkId of -1 means that wifi enabled, but not connected to a wifi network.
            wifiManager.run { isWifiEnabled && connectionInfo.networkId != -1 }
        }
}
