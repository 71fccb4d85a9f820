package com.dratetec.mobilesdk.sensorengine.internal.playback.model

import com.google.gson.annotations.SerializedName

/**
 * A payload the playback reader does not know; playback skips it.
 */
object RecordedUnknownData : Payload {
    @SerializedName("type")
    private val payloadType = PayloadType.UNKNOWN

    override fun scale(timeDrift: Long, durationDrift: Long) = this
}
