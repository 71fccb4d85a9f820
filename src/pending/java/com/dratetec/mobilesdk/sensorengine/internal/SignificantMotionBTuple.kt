package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple

data class SignificantMotionBTuple(
    @SerializedName("reported_time")
    private val reportedTime: Long,
    @SerializedName("tracking_state")
    private val trackingState: String,
    @SerializedName("ts")
    private val timestamp: Long
) : Tuple, Labeled {

    /**
     * A fixed label, independent of the field values.
     */
    override fun name(): String {
        return "sigmo"
    }
}
