package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.FixedFloatEncoder

/**
 * A named event with a JSON payload (table `EventData`), e.g. external diagnostics or the
 * down-sampler's validation results. [sysMillis] is the filter engine's clock when the event was
 * built; it is not stored.
 */
data class EventData(
    @SerializedName("type") val type: String,
    @SerializedName("values") val values: JsonObject,
    @SerializedName("time_unix_epoch") var timeUnixEpoch: Long,
    @Transient val sysMillis: Long = 0,
    @Transient var id: Long = 0
) : BaseData(), Persisted, FixedFloatEncodable {

    // The stored time is rounded as the other stored rows' times are.
    override fun encode(encoder: FixedFloatEncoder) {
        timeUnixEpoch = encoder.encode(encoder.encode(timeUnixEpoch), 11).toLong()
    }
}
