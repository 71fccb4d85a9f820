package com.dratetec.mobilesdk.sensorengine.internal.playback.model

import com.google.gson.annotations.SerializedName

/**
 * One entry of a recording's "data" array: when the recorder took the payload, and the payload.
 */
data class RecordedData(
    @SerializedName("recordedMillis")
    val timeOffset: Long,
    val payload: Payload,
)
