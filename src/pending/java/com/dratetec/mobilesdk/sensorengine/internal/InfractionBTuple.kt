package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple

internal data class InfractionBTuple(
        @SerializedName("ts") val filterEngineTimestamp: Long,
        @SerializedName("time_zone") val timeZone: Int,
        @SerializedName("type") val type: String,
        @SerializedName("value") val value: Int,
        @SerializedName("tracking_state") val trackingState: String,
) : BaseData(), Tuple, Labeled {

    /**
     * The same label for every instance, whatever its type or value.
     */
    override fun name(): String = "infraction"
}
