/*
 * Holds one uncalibrated magnetometer reading with its per-axis bias and accuracy, serialized by
 * Gson under the @SerializedName keys. encode rewrites the timestamp and all six axis values in
 * place. downSample then hands those values, with accuracy and computedBias, to
 * Pablo.processRawMagnetometer. Because encode mutates the values, calling it before downSample
 * changes what the down-sampler receives.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.FixedFloatEncoder
import com.dratetec.mobilesdk.sensorengine.internal.MagneticFieldCollector
import com.dratetec.recording.pablo.Pablo
import kotlin.reflect.KClass

data class MagnetometerData(
    @SerializedName("accuracy")
    val accuracy: Int,
    @SerializedName("time_unix_epoch")
    override var timestamp: Long,
    @SerializedName("bias_x")
    var xBias: Float,
    @SerializedName("bias_y")
    var yBias: Float,
    @SerializedName("bias_z")
    var zBias: Float,
    @SerializedName("mag_x")
    var xUncalibrated: Float,
    @SerializedName("mag_y")
    var yUncalibrated: Float,
    @SerializedName("mag_z")
    var zUncalibrated: Float,
    @SerializedName("computed_bias")
    val computedBias: Int = -1,
    @SerializedName("tracking_state")
    override var trackingState: String = "UNKNOWN",
    @Transient
    val id: Long = 0,
) : BaseData(),
    UnprocessedTimestampData,
    PersistsState,
    Persisted,
    FixedFloatEncodable,
    DownSampled {
    override fun encode(encoder: FixedFloatEncoder) {
        timestamp = encoder.encode(encoder.encode(timestamp), 11).toLong()
        xUncalibrated = encoder.encode(xUncalibrated, 10).toFloat()
        yUncalibrated = encoder.encode(yUncalibrated, 10).toFloat()
        zUncalibrated = encoder.encode(zUncalibrated, 10).toFloat()
        xBias = encoder.encode(xBias, 10).toFloat()
        yBias = encoder.encode(yBias, 10).toFloat()
        zBias = encoder.encode(zBias, 10).toFloat()
    }

    override val collectorClass: KClass<out Any>
        get() = MagneticFieldCollector::class

    override fun downSample(downSampler: Pablo) {
        // timestamp / 1E3 is Double division, so 1500 becomes 1.5 rather than 1. The Float axes
        // and biases are widened to Double, and accuracy and computedBias (-1 when not supplied)
        // pass as Int.
        downSampler.processRawMagnetometer(
            timestamp / 1E3,
            xUncalibrated.toDouble(),
            yUncalibrated.toDouble(),
            zUncalibrated.toDouble(),
            accuracy,
            computedBias,
            xBias.toDouble(),
            yBias.toDouble(),
            zBias.toDouble(),
        )
    }
}
