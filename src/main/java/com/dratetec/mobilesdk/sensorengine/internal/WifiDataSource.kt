package com.dratetec.mobilesdk.sensorengine.internal

import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo

interface WifiDataSource {
    fun getScanResults(): MutableList<ScanResult>?

    fun isWifiEnabled(): Boolean

    fun getWifiProperty(key: String?): String?

    fun isWithinApLimit(waitTime: Int): Boolean

    fun getWifiInfo(): WifiInfo?

    /**
     * Unlike isWifiEnabled, this can be null, and callers must handle the missing value.
     */
    fun getWifiConnected(): Boolean?

    /** The connected network's SSID, in the form [getWifiProperty] gives; null without the permissions. */
    fun getSsid(): String?

    /** The connected network's BSSID, in the form [getWifiProperty] gives; null without the permissions. */
    fun getBssid(): String?
}
