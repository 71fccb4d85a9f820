package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple

/**
 * Represents a geofence tuple.
 */

data class GeofenceBTuple(
    @SerializedName("exit_reason")
    val exitReason: String,

    @SerializedName("battery_level")
    val batteryLevel: Float,

    @SerializedName("exit_distance")
    val exitDistance: Float?,

    @SerializedName("center")
    val center: GeofenceBTupleLocation?,

    @SerializedName("trigger")
    val trigger: GeofenceBTupleLocation?,

    @SerializedName("radius")
    val radius: Float,

    @SerializedName("ts")
    val timestamp: Long,

    @SerializedName("tracking_state")
    val trackingState: String,

    @SerializedName("type")
    val type: String,

    @SerializedName("id")
    val geofenceId: String
) : Labeled, Tuple {

    /**
     * Every instance reports the same label, whatever its type, exit reason or id. The JSON keys
     * come from the SerializedName annotations, so renaming a property leaves the JSON unchanged.
     */
    override fun name(): String {
        return "geofence"
    }

}
