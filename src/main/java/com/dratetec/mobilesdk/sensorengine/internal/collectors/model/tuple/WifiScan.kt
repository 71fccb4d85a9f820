package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.google.gson.annotations.SerializedName

/**
 * One network of a Wi-Fi scan list (written from its caller, WifiScanListSource: BSSID and SSID in
 * the Wi-Fi data source's hashed form, signal level and frequency; currentConnection is true for
 * the connected network and null otherwise). The keys are ours.
 */
data class WifiScan(
    @SerializedName("bssid")
    private val bssid: String?,
    @SerializedName("ssid")
    private val ssid: String?,
    @SerializedName("rssi")
    private val rssi: Int,
    @SerializedName("frequency")
    private val frequency: Int,
    @SerializedName("current_connection")
    private val currentConnection: Boolean?
)
