/*
 * Holds one pressure reading, serialized by Gson with its tracking state. encode rewrites the
 * timestamp and pressure in place, and downSample forwards them to Pablo.processPressure.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.FixedFloatEncoder
import com.dratetec.mobilesdk.sensorengine.internal.SensorEventCollector
import com.dratetec.recording.pablo.Pablo
import kotlin.reflect.KClass

data class PressureData(
    @SerializedName("time_unix_epoch")
    override var timestamp: Long,
    @SerializedName("pressure")
    var pressure: Float,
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
        // Pressure is encoded with argument 16, higher than the 10 or 4 given to location and
        // magnetometer floats.
        pressure = encoder.encode(pressure, 16).toFloat()
    }

    override val collectorClass: KClass<out Any>
        get() = SensorEventCollector::class

    override fun downSample(downSampler: Pablo) {
        // As for magnetometer data, timestamp / 1E3 divides as Double, so 2500 yields 2.5.
        downSampler.processPressure(
            timestamp / 1E3,
            pressure.toDouble(),
        )
    }
}
