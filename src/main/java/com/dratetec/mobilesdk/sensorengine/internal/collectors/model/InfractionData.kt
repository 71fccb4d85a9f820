/*
 * Records one infraction of a given type and integer value for Gson, and also exposes it as a
 * tuple and as input to a fixed-float encoder. filterEngineTimestamp and id are @Transient, so
 * neither reaches the JSON, and filterEngineTimestamp feeds only the tuple.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.FixedFloatEncoder
import com.dratetec.mobilesdk.sensorengine.internal.InfractionBTuple
import com.dratetec.mobilesdk.sensorengine.internal.TupleProvider
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple

data class InfractionData(
    @Transient
    private val filterEngineTimestamp: Long = 0L,
    @SerializedName("time_unix_epoch")
    var timestamp: Long,
    @SerializedName("time_zone")
    val timeZone: Int,
    @SerializedName("type")
    val type: String,
    @SerializedName("value")
    val value: Int,
    @SerializedName("tracking_state")
    override var trackingState: String = "UNKNOWN",
    @Transient
    var id: Long = 0L
) : SignificantData(), PersistsState, Persisted, FixedFloatEncodable, TupleProvider {

    /**
     * Built anew on each read, so it reflects the current trackingState. It carries
     * filterEngineTimestamp, not the JSON timestamp.
     */
    override val tuple: Tuple
        get() = InfractionBTuple(
            filterEngineTimestamp = filterEngineTimestamp,
            timeZone = timeZone,
            type = type,
            value = value,
            trackingState = trackingState
        )

    // Reduces the timestamp to the fixed float precision of the encoder
    override fun encode(encoder: FixedFloatEncoder) {
        // Rewrites the var in place. A second call runs the already-reduced value through the same
        // steps again.
        timestamp = encoder.encode(encoder.encode(timestamp), 11).toLong()
    }
    companion object {
        const val VALUE_OFF = 0
        const val VALUE_ON = 1
    }
}
