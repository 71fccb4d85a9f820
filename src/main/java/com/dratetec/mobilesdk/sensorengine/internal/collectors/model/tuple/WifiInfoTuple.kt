package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.Labeled
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * The connected Wi-Fi network at a drive's start, stop or heartbeat (written from its caller,
 * WifiInfoEmitter: the event, the SSID and BSSID in the Wi-Fi data source's form, the engine time).
 */
data class WifiInfoTuple(
    @SerializedName("event")
    private val event: String,
    @SerializedName("ssid")
    private val ssid: String?,
    @SerializedName("bssid")
    private val bssid: String?,
    @SerializedName("ts")
    private val timestamp: Long
) : BaseData(), Tuple, Labeled {

    override fun name(): String = "wifi_info"
}
