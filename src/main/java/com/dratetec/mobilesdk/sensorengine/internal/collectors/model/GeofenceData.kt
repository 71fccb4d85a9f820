/*
 * Holds one geofence event: its center and trigger positions, battery level, exit reason and
 * distance, and tracking state, written to JSON under the keys given by SerializedName. encode
 * rewrites the numeric fields in place through a FixedFloatEncoder, including the fields inside
 * the nested GeofenceLocation objects. tuple then builds a GeofenceBTuple from whatever the fields
 * hold when it is read, so reading it after encode yields the encoded numbers.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.FixedFloatEncoder
import com.dratetec.mobilesdk.sensorengine.internal.GeofenceBTupleLocation
import com.dratetec.mobilesdk.sensorengine.internal.GeofenceBTuple
import com.dratetec.mobilesdk.sensorengine.internal.TupleProvider
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple

data class GeofenceData(
    @SerializedName("id") val geofenceId: String,
    @SerializedName("radius") val geofenceRadius: Float,
    @SerializedName("center") val geofenceCenterLocation: GeofenceLocation?,
    @SerializedName("trigger") val geofenceTriggerLocation: GeofenceLocation?,
    @SerializedName("time_unix_epoch") var timestamp: Long,
    @SerializedName("battery_level") override var batteryLevel: Float,
    @SerializedName("exit_reason") val reason: String,
    @SerializedName("exit_distance") val distance: Float?,
    @SerializedName("tracking_state") override var trackingState: String,
    @SerializedName("type") val dataType: String,
    @Transient private val filterEngineTimestamp: Long,
    @Transient val id: Long,
) : BaseData(), Battery, Persisted, FixedFloatEncodable, PersistsState, StateAffecting, TupleProvider {

    /**
     * Mutates the GeofenceLocation instances themselves, so anything sharing them, including a
     * copy() of this object, sees the encoded values.
     */
    override fun encode(encoder: FixedFloatEncoder) {
        geofenceTriggerLocation?.apply {
            horizontalAccuracy = encoder.encode(horizontalAccuracy, 4).toFloat()
            speed = encoder.encode(speed, 10).toFloat()
        }

        geofenceCenterLocation?.apply {
            horizontalAccuracy = encoder.encode(horizontalAccuracy, 4).toFloat()
            speed = encoder.encode(speed, 10).toFloat()
        }

        batteryLevel = encoder.encode(batteryLevel, 10).toFloat()
        // The timestamp goes through the one-argument encode first, and that result goes through
        // encode with argument 11.
        timestamp = encoder.encode(encoder.encode(timestamp), 11).toLong()
    }

    /**
     * Built anew on each read; it carries filterEngineTimestamp rather than timestamp, omits id,
     * and keeps a null location as null.
     */
    override val tuple: Tuple get() {
        return GeofenceBTuple(
            reason,
            batteryLevel,
            distance,
            geofenceCenterLocation?.let {
                GeofenceBTupleLocation(
                    latitude = it.latitude,
                    longitude = it.longitude,
                    horizontalAccuracy = it.horizontalAccuracy,
                    speed = it.speed,
                    source = it.source
                )
            },
            geofenceTriggerLocation?.let {
                GeofenceBTupleLocation(
                    latitude = it.latitude,
                    longitude = it.longitude,
                    horizontalAccuracy = it.horizontalAccuracy,
                    speed = it.speed,
                    source = it.source
                )
            },
            geofenceRadius,
            filterEngineTimestamp,
            trackingState,
            dataType,
            geofenceId
        )
    }

}
