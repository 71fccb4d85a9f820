/*
 * Forwards sensor data models to the filter engine as a sensor type id, a microsecond timestamp
 * and a float array. It sends only when recordingConfiguration.javaSideFeSensorCollection is true
 * and the processing config has type 1. processSafely wraps submitToFilter so that a failure is
 * logged as an error instead of reaching the caller. Data whose type is not listed in the when
 * block is skipped without a push.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.TimeUnit

internal class FilterDataProcessor(
    private val filterEngine: FilterEngine2,
    private val currentConfigProvider: ConfigurationProvider,
    coroutineScope: CoroutineScope
) : AbstractStateHolder(coroutineScope, 0) {


    /**
     * Any Throwable from submitToFilter is logged with the processor and data class names as
     * metadata and then swallowed.
     */
    internal suspend fun processSafely(data: BaseData, config: ProcessingConfig?) {
        try {
            submitToFilter(data, config)
        } catch (e: Throwable) {
            val metadata = hashMapOf(
                "processor" to this.javaClass.simpleName,
                "data_type" to data.javaClass.simpleName
            )
            Logger.instance.error(
                FilterDataProcessor::class.java.simpleName,
                "Processing failure",
                metadata,
                e
            )
        }
    }

    // Sending the information to the Filter Engine
    suspend fun submitToFilter(data: BaseData, config: ProcessingConfig?) {

        // If the flag does not warrant the SDK to send the raw data to the filter engine, we shortcircuit
        if (!currentConfigProvider.recordingConfiguration.javaSideFeSensorCollection || config?.type != 1) {
            // A null config also returns here, because config?.type is then null and so differs
            // from 1.
            return
        }

        // The first argument is the sensor type id expected by the filter engine
        when (data) {
            is AccelerometerData -> {
                // Timestamps are truncated from nanoseconds to microseconds, so 1_234_567 ns
                // becomes 1234. The axes are negated; data built by
                // SensorEventMapper2.toAccelerometerData is already negated, so the engine gets
                // the raw event sign back.
                filterEngine.pushEvent(
                    1,
                    TimeUnit.NANOSECONDS.toMicros(data.timestamp),
                    floatArrayOf(-data.xAccel, -data.yAccel, -data.zAccel)
                )
            }

            is GyroscopeData -> {
                filterEngine.pushEvent(
                    4,
                    TimeUnit.NANOSECONDS.toMicros(data.timestamp),
                    floatArrayOf(data.xGyroscope, data.yGyroscope, data.zGyroscope)
                )
            }

            is PressureData -> {
                // Pressure is scaled by 0.1 and padded with two zeros to fill the three-value
                // array, so 1013.0 is sent as 101.3, 0, 0.
                val hpa = data.pressure * 0.1f

                filterEngine.pushEvent(
                    6,
                    TimeUnit.NANOSECONDS.toMicros(data.timestamp),
                    floatArrayOf(hpa, 0.0f, 0.0f)
                )
            }

            is MagnetometerData -> {
                // Only the uncalibrated axes are sent; the bias and accuracy fields are left out.
                filterEngine.pushEvent(
                    14,
                    TimeUnit.NANOSECONDS.toMicros(data.timestamp),
                    floatArrayOf(data.xUncalibrated, data.yUncalibrated, data.zUncalibrated)
                )
            }

            is GravityData -> {
                filterEngine.pushEvent(
                    9,
                    TimeUnit.NANOSECONDS.toMicros(data.timestamp),
                    floatArrayOf(-data.xAccel, -data.yAccel, -data.zAccel)
                )
            }

            is QuaternionData -> {
                // This is the only case that sends four values, in x, y, z, w order.
                filterEngine.pushEvent(
                    105,
                    TimeUnit.NANOSECONDS.toMicros(data.timestamp),
                    floatArrayOf(data.x, data.y, data.z, data.w)
                )
            }
        }
    }

    override suspend fun process(config: AbstractStateHolderBase, data: BaseData): BaseData? {
        throw IllegalStateException("unused")
    }

    override fun createHandler(): Function1<*, *> {
        return UpstreamTransformLambda(this)
    }

}
