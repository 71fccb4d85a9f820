package com.dratetec.mobilesdk.sensorengine.internal

import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo

interface WifiDataSource {
    val scanResults: List<ScanResult>

    val isWifiEnabled: Boolean

    fun wifiProperty(property: String): String

    fun isApsWithinLimit(maxLoggedApNum: Int): Boolean

    val wifiInfo: WifiInfo

    /**
     * Unlike isWifiEnabled, this can be null, and callers must handle the missing value.
     */
    val wifiConnected: Boolean?
}
