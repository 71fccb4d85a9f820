package com.dratetec.mobilesdk.sensorengine.internal.playback.model

import com.google.gson.annotations.SerializedName

/**
 * A recorded display state.
 */
data class RecordedDisplayStateData(
    val priority: Int,
    val isRed: Boolean?,
) : Payload {
    @SerializedName("type")
    private val payloadType = PayloadType.DISPLAY_STATE

    override fun scale(timeDrift: Long, durationDrift: Long) = this
}
