/*
 * Holds one location fix plus device context (battery, power, Wi-Fi, network, audio, time zone),
 * serialized by Gson under the @SerializedName keys. encode overwrites the mutable floats and the
 * timestamp in place. Latitude, longitude and altitude are never passed to the encoder.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.FixedFloatEncoder
import com.dratetec.mobilesdk.sensorengine.internal.LocationCollector
import com.dratetec.mobilesdk.sensorengine.internal.LocationSample
import com.dratetec.mobilesdk.sensorengine.internal.PipelineStateSource
import kotlin.reflect.KClass

data class LocationData(
    @SerializedName("altitude")
    val altitude: Double,
    @SerializedName("battery_level")
    override var batteryLevel: Float,
    @SerializedName("course")
    var course: Float,
    @SerializedName("horizontal_accuracy")
    var horizontalAccuracy: Float,
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("powered")
    val powered: Int,
    @SerializedName("speed")
    var speed: Float,
    @SerializedName("source")
    val source: String,
    @SerializedName("time_unix_epoch")
    override var timestamp: Long,
    @SerializedName("time_zone")
    val timeZone: Int,
    @SerializedName("vertical_accuracy")
    var verticalAccuracy: Float,
    @SerializedName("wifi_state")
    val wifiState: Int,
    @SerializedName("audio_context")
    val audioContext: String,
    @SerializedName("network")
    val network: String,
    @SerializedName("tracking_config_version")
    val version: String,
    @SerializedName("tracking_state")
    override var trackingState: String,
    @Transient
    val id: Long,
) : BaseData(),
    Battery,
    UnprocessedTimestampData,
    PersistsState,
    Persisted,
    FixedFloatEncodable,
    StateAffecting {
    @Transient
    var osLocation: LocationSample? = null

    /**
     * Defaults to LocationCollector but can be reassigned, and collectorClass returns whatever it
     * holds at call time.
     */
    @Transient
    var collectorOrigin: KClass<out PipelineStateSource> = LocationCollector::class

    override val collectorClass: KClass<out Any>
        get() = collectorOrigin

    // Rounds the values to a fixed precision before they are persisted.
    override fun encode(encoder: FixedFloatEncoder) {
        // The timestamp goes through the one-argument encode, then the overload taking 11, then
        // back to Long. These are constructor properties, so encoding alters equals and hashCode,
        // and a second encode call re-encodes already encoded values.
        timestamp = encoder.encode(encoder.encode(timestamp), 11).toLong()
        course = encoder.encode(course, 10).toFloat()
        batteryLevel = encoder.encode(batteryLevel, 10).toFloat()
        horizontalAccuracy = encoder.encode(horizontalAccuracy, 4).toFloat()
        speed = encoder.encode(speed, 10).toFloat()
        verticalAccuracy = encoder.encode(verticalAccuracy, 4).toFloat()
    }
}
