/*
 * Describes one upload payload: fixed device, driver and app fields plus an optional list of
 * points for each sensor type, written out by Gson under the snake_case names in the annotations.
 * Each sensor's points are held in a map, and ofPoints builds that map by placing the list under
 * the "points" key. toCountMap reads only that key, so it counts a sensor's points only when the
 * map was built the same way. The metadata fields are private, so code outside the class can read
 * only the point maps.
 */
package com.dratetec.mobilesdk.sensorengine.internal.uploader.model

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.EventData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData

/**
 * The three Int fields (schemaVersion, tripEndHint, wifiConnected) and the four nullable strings
 * are passed through unchanged. Every point map defaults to null, so a chunk can carry any subset
 * of sensors. Because the class is a data class, its metadata fields still take part in equals,
 * hashCode and toString even though they are private.
 */
data class UploadChunk(
    @SerializedName("device_id")
    private val deviceId: String,

    @SerializedName("driver_id")
    private val driverId: String,

    @SerializedName("app_id")
    private val appId: String,

    @SerializedName("app_version")
    private val appVersion: String,

    @SerializedName("device_model")
    private val deviceModel: String?,

    @SerializedName("device_name")
    private val deviceName: String?,

    @SerializedName("device_type")
    private val deviceType: String,

    @SerializedName("install_id")
    private val installId: String,

    @SerializedName("nickname")
    private val nickname: String?,

    @SerializedName("os_version")
    private val osVersion: String?,

    @SerializedName("schema_version")
    private val schemaVersion: Int,

    @SerializedName("trip_end_hint")
    private val tripEndHint: Int,

    @SerializedName("wifi_connected")
    private val wifiConnected: Int,

    @SerializedName("accelerometer")
    val accelerometerPoints: Map<String, List<AccelerometerData>>? = null,
    @SerializedName("activity")
    val activityPoints: Map<String, List<ActivityRecognitionData>>? = null,
    @SerializedName("event")
    val eventPoints: Map<String, List<EventData>>? = null,
    @SerializedName("geofence")
    val geofencePoints: Map<String, List<GeofenceData>>? = null,
    @SerializedName("gps")
    val gpsPoints: Map<String, List<LocationData>>? = null,
    @SerializedName("gravity")
    val gravityPoints: Map<String, List<GravityData>>? = null,
    @SerializedName("gyroscope")
    val gyroscopePoints: Map<String, List<GyroscopeData>>? = null,
    @SerializedName("infraction")
    val infractionPoints: Map<String, List<InfractionData>>? = null,
    @SerializedName("magnetometer")
    val magnetometerPoints: Map<String, List<MagnetometerData>>? = null,
    @SerializedName("pressure")
    val pressurePoints: Map<String, List<PressureData>>? = null,
    @SerializedName("quaternion")
    val quaternionPoints: Map<String, List<QuaternionData>>? = null,
    @SerializedName("sigmo")
    val sigmoPoints: Map<String, List<SignificantMotionData>>? = null,
    @SerializedName("state")
    val statePoints: Map<String, List<StateData>>? = null,
    @SerializedName("user-acceleration")
    val userAccelPoints: Map<String, List<UserAccelerationData>>? = null
) {
    // Holds the shared helpers: ofPoints builds the point maps that fill the constructor, and the
    // two toCountMap functions summarise a finished chunk.
    companion object {
        /**
        * helper that wraps the given points in a map under the "points" key
        */
        fun <T> ofPoints(list: List<T>): Map<String, List<T>> {
            // For example, ofPoints(listOf(a, b)) returns {"points": [a, b]}, which the count
            // helpers below read back under the same key.
            return mapOf("points" to list)
        }

        /**
         * This member and the extension below both take an UploadChunk and have the same name, so
         * they would compile to clashing JVM signatures without the rename. Java callers therefore
         * see this one as countMapOf.
         */
        @JvmName("countMapOf")
        fun toCountMap(chunk: UploadChunk): Map<String, String> = chunk.toCountMap()

        /**
         * Only a null map or a missing "points" key skips a sensor, so an empty list is still
         * counted. For example, three gps points, an empty state list and every other map null
         * give {"gps_count": "3", "state_count": "0"}. The keys come out in the order listed,
         * because toMap keeps insertion order, and no key repeats, so no count overwrites another.
         */
        fun UploadChunk.toCountMap(): Map<String, String> {
            // maps each sensor's count key to the number of its points as a string, skipping sensors without points
            return listOfNotNull(
                accelerometerPoints?.get("points")?.let { "accelerometer_count" to it.size.toString() },
                activityPoints?.get("points")?.let { "activity_count" to it.size.toString() },
                eventPoints?.get("points")?.let { "event_count" to it.size.toString() },
                geofencePoints?.get("points")?.let { "geofence_count" to it.size.toString() },
                gpsPoints?.get("points")?.let { "gps_count" to it.size.toString() },
                gravityPoints?.get("points")?.let { "gravity_count" to it.size.toString() },
                gyroscopePoints?.get("points")?.let { "gyroscope_count" to it.size.toString() },
                infractionPoints?.get("points")?.let { "infraction_count" to it.size.toString() },
                magnetometerPoints?.get("points")?.let { "magnetometer_count" to it.size.toString() },
                pressurePoints?.get("points")?.let { "pressure_count" to it.size.toString() },
                quaternionPoints?.get("points")?.let { "quaternion_count" to it.size.toString() },
                sigmoPoints?.get("points")?.let { "sigmo_count" to it.size.toString() },
                statePoints?.get("points")?.let { "state_count" to it.size.toString() },
                userAccelPoints?.get("points")?.let { "user_accel_count" to it.size.toString() }
            ).toMap()
        }
    }
}
