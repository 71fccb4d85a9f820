/*
 * Holds one latitude/longitude position with its accuracy, speed and source, serialized under
 * snake_case JSON keys; accuracy and speed are var so an encoder can overwrite them in place.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.LocationSample
import com.dratetec.mobilesdk.sensorengine.internal.valueOrUnknown

data class GeofenceLocation(
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double,
    @SerializedName("horizontal_accuracy") var horizontalAccuracy: Float,
    @SerializedName("speed") var speed: Float,
    @SerializedName("source") val source: String
) {

    /**
     * Copies a LocationSample, mapping its accuracy to horizontalAccuracy and taking source from
     * valueOrUnknown().
     */
    constructor(location: LocationSample) : this(
        latitude = location.latitude,
        longitude = location.longitude,
        horizontalAccuracy = location.accuracy,
        speed = location.speed,
        source = location.valueOrUnknown()
    )

}
