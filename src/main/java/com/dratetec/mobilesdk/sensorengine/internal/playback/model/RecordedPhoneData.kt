/*
 * Carries a recorded phone state as its raw integer.
 */
package com.dratetec.mobilesdk.sensorengine.internal.playback.model

import com.google.gson.annotations.SerializedName

/**
 * A recorded phone (call) state.
 */
data class RecordedPhoneData(
    val rawValue: Int,
) : Payload {
    @SerializedName("type")
    private val payloadType = PayloadType.PHONE

    /**
     * The payload has no time field, so both drifts leave it unchanged and the same instance is
     * returned.
     */
    override fun scale(timeDrift: Long, durationDrift: Long) = this
}
