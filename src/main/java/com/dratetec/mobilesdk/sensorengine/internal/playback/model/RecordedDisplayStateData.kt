package com.dratetec.mobilesdk.sensorengine.internal.playback.model

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.StatusProvider

/**
 * A recorded display state.
 */
data class RecordedDisplayStateData(
    override val priority: Int,
    val isRed: Boolean?,
) : Payload, StatusProvider {
    /** The display's presence flag, as the live display state gives it. */
    override val isEnabled: Boolean? get() = isRed

    @SerializedName("type")
    private val payloadType = PayloadType.DISPLAY_STATE

    override fun scale(timeDrift: Long, durationDrift: Long) = this
}
