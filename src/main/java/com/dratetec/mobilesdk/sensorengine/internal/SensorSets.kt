package com.dratetec.mobilesdk.sensorengine.internal

/**
 * When javaSideFeSensorCollection is enabled, replaces the accelerometer, gyroscope, pressure,
 * magnetometer, orientation and game rotation configurations with fixed ones; otherwise
 * returns the set unchanged.
 */
fun Set<FlowConfig>.applyConfiguration(
        configuration: RecordingConfiguration
): Set<FlowConfig> {

    // Configs are removed by type whatever their rate, so each fixed one ends up present exactly
    // once. For example, {Accelerometer(50.0), X} becomes X plus the six fixed configs. An empty
    // set yields just the six.
    return if (configuration.javaSideFeSensorCollection) {
        this
            .filterNot {
                it is AccelerometerConfiguration
                        || it is GyroscopeConfiguration
                        || it is PressureConfiguration
                        || it is MagnetometerConfiguration
                        || it is OrientationConfiguration
                        || it is QuaternionGameRotationConfiguration
            }
            .plus(listOf(
                AccelerometerConfiguration(100.0),
                GyroscopeConfiguration(100.0),
                PressureConfiguration(100.0),
                MagnetometerConfiguration(100.0),
                OrientationConfiguration(),
                QuaternionGameRotationConfiguration(100.0),
            ))
            .toSet()
    } else {
        // The caller's set is returned as the same instance, not a copy.
        this
    }

}

/** [applyConfiguration] in the static form most state factories call. */
object SensorSets {
    fun applyConfiguration(configurations: Set<FlowConfig>, configuration: RecordingConfiguration) =
        configurations.applyConfiguration(configuration)
}
