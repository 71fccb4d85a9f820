package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.Labeled
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * The strongest networks of a Wi-Fi scan and the scan's full size (written from its caller,
 * WifiScanListSource). The label and keys are ours.
 */
data class WifiScanListTuple(
    @SerializedName("networks")
    private val networks: List<WifiScan>,
    @SerializedName("count")
    private val count: Int
) : BaseData(), Tuple, Labeled {

    override fun name(): String = "wifi_scan_list"
}
