/*
 * Rewrites a set of flow configurations, either leaving it untouched or forcing six sensor
 * configurations to a rate of 100.0.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.PressureConfiguration as AdditionalSensorConfiguration

// Swaps the motion sensor configurations for fixed defaults when the sensor flow is enabled.
fun Set<FlowConfig>.addDefaultSensors(
    configuration: RecordingConfiguration
): Set<FlowConfig> {
    // When useSensorFlow is false, the receiver itself is returned with nothing added.
    return if (configuration.useSensorFlow) {
        // Any existing instance of the six types is dropped first, so a caller's own rate is lost.
        // For example, {Gyroscope(50.0), X} becomes X plus all six types at 100.0.
        filter {
            when (it) {
                is AccelerometerConfiguration,
                is GyroscopeConfiguration,
                is AdditionalSensorConfiguration,
                is MagnetometerConfiguration,
                is QuaternionGameRotationConfiguration,
                is BrakeEvent -> false

                else -> true
            }
        }.plus(
            listOf(
                AccelerometerConfiguration(100.0),
                GyroscopeConfiguration(100.0),
                AdditionalSensorConfiguration(100.0),
                MagnetometerConfiguration(100.0),
                QuaternionGameRotationConfiguration(100.0),
                BrakeEvent(100.0)
            )
        ).toSet()
    } else {
        this
    }
}

/** [addDefaultSensors] in the static form most state factories call. */
object SensorSetFilter {
    /**
     * Delegates to the extension, giving callers a non-extension form.
     */
    fun addDefaultSensors(configurations: Set<FlowConfig>, configuration: RecordingConfiguration) =
        configurations.addDefaultSensors(configuration)
}
