/*
 * Holds one three-axis gyroscope sample with its timestamp and tracking state. encode overwrites
 * the timestamp and axis values in place through a FixedFloatEncoder, and downSample passes the
 * current values to a Pablo down-sampler. Whether downSample sees encoded numbers therefore
 * depends on call order.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.FixedFloatEncoder
import com.dratetec.mobilesdk.sensorengine.internal.SensorEventProcessor
import com.dratetec.recording.pablo.Pablo
import kotlin.reflect.KClass

data class GyroscopeData(
    @SerializedName("time_unix_epoch") override var timestamp: Long,
    @SerializedName("gyro_x") var xGyroscope: Float,
    @SerializedName("gyro_y") var yGyroscope: Float,
    @SerializedName("gyro_z") var zGyroscope: Float,
    @SerializedName("tracking_state") override var trackingState: String,
    @Transient val id: Long
) : BaseData(), UnprocessedTimestampData, PersistsState, Persisted, FixedFloatEncodable, DownSampled {

    /**
     * Used for samples built from raw readings; it sets trackingState to "UNKNOWN" and id to 0.
     */
    constructor(
        timestamp: Long,
        xGyroscope: Float,
        yGyroscope: Float,
        zGyroscope: Float
    ) : this(timestamp, xGyroscope, yGyroscope, zGyroscope, "UNKNOWN", 0)

    /**
     * Reports SensorEventProcessor as the collector class for these samples.
     */
    override val collectorClass: KClass<*>
        get() {
            return SensorEventProcessor::class
        }

    override fun encode(encoder: FixedFloatEncoder) {
        timestamp = encoder.encode(encoder.encode(timestamp), 11).toLong()
        xGyroscope = encoder.encode(xGyroscope, 10).toFloat()
        yGyroscope = encoder.encode(yGyroscope, 10).toFloat()
        zGyroscope = encoder.encode(zGyroscope, 10).toFloat()
    }

    override fun downSample(downSampler: Pablo) {
        // Divides by 1000.0 in floating point, so a timestamp of 2500 is passed as 2.5.
        downSampler.processGyroscope(timestamp / 1000.0, xGyroscope.toDouble(), yGyroscope.toDouble(), zGyroscope.toDouble())
    }
}
