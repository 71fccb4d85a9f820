/*
 * An accelerometer sample as stored and uploaded. Gson writes the timestamp, the three axes and
 * the tracking state under the snake-case keys, and leaves out the transient id. Before storage,
 * encode rounds each value in place with the fixed-float encoder. downSample hands the sample to
 * the down-sampler.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.FixedFloatEncoder
import com.dratetec.mobilesdk.sensorengine.internal.SensorDataSource
import com.dratetec.recording.pablo.Pablo
import kotlin.reflect.KClass

/**
 * One accelerometer sample (table `AccelerometerData`), axes negated by SensorEventMapper2.
 */
data class AccelerometerData(
    @SerializedName("time_unix_epoch") override var timestamp: Long,
    @SerializedName("accel_x") var xAccel: Float,
    @SerializedName("accel_y") var yAccel: Float,
    @SerializedName("accel_z") var zAccel: Float,
    @SerializedName("tracking_state") override var trackingState: String,
    @Transient val id: Long
) : BaseData(), UnprocessedTimestampData, PersistsState, Persisted, FixedFloatEncodable, DownSampled {

    /** For callers without state: trackingState becomes "UNKNOWN" and id becomes 0. */
    constructor(
        timestamp: Long,
        xAccel: Float,
        yAccel: Float,
        zAccel: Float
    ) : this(timestamp, xAccel, yAccel, zAccel, "UNKNOWN", 0)

    /**
     * Ties every accelerometer sample to the SensorDataSource collector.
     */
    override val collectorClass: KClass<*>
        get() = SensorDataSource::class

    /**
     * The results overwrite the fields, so a second call encodes values that are already encoded.
     */
    override fun encode(encoder: FixedFloatEncoder) {
        // The timestamp goes through the encoder twice, and the second pass takes 11 where the
        // axes take 10.
        timestamp = encoder.encode(encoder.encode(timestamp), 11).toLong()
        xAccel = encoder.encode(xAccel, 10).toFloat()
        yAccel = encoder.encode(yAccel, 10).toFloat()
        zAccel = encoder.encode(zAccel, 10).toFloat()
    }

    override fun downSample(downSampler: Pablo) {
        // The millisecond timestamp goes in as seconds (1500 becomes 1.5), and the axes widen to
        // Double.
        downSampler.processAccelerometer(timestamp / 1000.0, xAccel.toDouble(), yAccel.toDouble(), zAccel.toDouble())
    }
}
