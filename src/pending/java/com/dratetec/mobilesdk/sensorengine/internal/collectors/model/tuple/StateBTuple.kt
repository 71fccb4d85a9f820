package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.Labeled

/**
 * Unlike the other tuples here, this one does not extend BaseData. Every field is private and
 * reaches the outside only through the names below.
 */
data class StateBTuple(
    @SerializedName("battery_level")
    private val batteryLevel: Float,
    @SerializedName("geofence_longitude")
    private val geofenceLongitude: Double,
    @SerializedName("geofence_latitude")
    private val geofenceLatitude: Double,
    @SerializedName("reason")
    private val reason: String,
    @SerializedName("geofence_radius")
    private val geofenceRadius: Float,
    @SerializedName("ts")
    private val timestamp: Long,
    @SerializedName("tracking_state")
    private val trackingState: String,
    @SerializedName("geofence_horizontal_accuracy")
    private val geofenceHorizontalAccuracy: Float

) : Tuple, Labeled {
    /**
     * Label "state", distinct from the "sensor_engine_state_changed" label on StateChangeTuple.
     */
    override fun name(): String = "state"
}
