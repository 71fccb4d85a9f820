package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Utility object for filtering sensor configurations based on device capabilities.
 */
object SensorCapabilityFilter {

    /**
     * Filters out unsupported sensor configurations based on device capabilities.
     *
     * Performs capability-based fallbacks:
     * - Replaces unsupported QuaternionGameRotationConfiguration with QuaternionRotationConfiguration
     * - Drops BrakeEvent configurations when they are unsupported
     * - Drops QuaternionRotationConfiguration configurations when they are unsupported
     * - Replaces the accelerometer and gyroscope configurations if anything was dropped
     *
     * @param requiredConfigurations The set of sensor configurations that would ideally be used
     * @param sensorChecker Interface for checking device sensor capabilities
     * @return Filtered set of configurations compatible with the current device
     */
    fun filterUnsupportedSensors(
        requiredConfigurations: Set<FlowConfig>,
        sensorChecker: SensorChecker
    ): Set<FlowConfig> {
        // Each step reads the previous step's result, so order matters. A rotation config
        // substituted here is then checked for rotation-vector support below.
        var returnedConfig = requiredConfigurations
        val quaternionGameRotationConfig = returnedConfig.asSequence()
            .filterIsInstance<QuaternionGameRotationConfiguration>()
            .firstOrNull()

        // Only the first game-rotation config's hertz carries over to the substitute.
        if (quaternionGameRotationConfig != null && !sensorChecker.isHasGameRotationVector) {
            // Substitute regular quaternion rotation as an alternative
            returnedConfig = returnedConfig
                .filterNot { it is QuaternionGameRotationConfiguration }
                .toSet() + QuaternionRotationConfiguration(quaternionGameRotationConfig.hertz)
        }

        // Set by either drop below. It triggers the accelerometer and gyroscope fallback.
        var brakingOrTaxiUnsupported = false

        val brakeEventConfiguration = returnedConfig.asSequence()
            .filterIsInstance<BrakeEvent>()
            .firstOrNull()

        // Read after the substitution, so this may be the config just added, and it can still be
        // dropped.
        val waitEventConfiguration = returnedConfig.asSequence()
            .filterIsInstance<QuaternionRotationConfiguration>()
            .firstOrNull()

        if (brakeEventConfiguration != null && !sensorChecker.isHasLinearAcceleration) {
            brakingOrTaxiUnsupported = true
            returnedConfig = returnedConfig.filterNot { it is BrakeEvent }.toSet()
        }

        if (waitEventConfiguration != null && !sensorChecker.isHasRotationVector) {
            brakingOrTaxiUnsupported = true
            returnedConfig = returnedConfig.filterNot { it is QuaternionRotationConfiguration }.toSet()
        }

        if (brakingOrTaxiUnsupported) {
            // Fall back to accelerometer and gyroscope listeners at the rate of the found configuration
            val nominalHertz = brakeEventConfiguration?.hertz ?: waitEventConfiguration?.hertz ?: 9.0
            // All existing accelerometer and gyroscope configs are removed, so exactly one of each
            // remains, at nominalHertz.
            returnedConfig =
                returnedConfig.filterNot { it is AccelerometerConfiguration || it is GyroscopeConfiguration }
                    .toSet() + AccelerometerConfiguration(nominalHertz) +
                        GyroscopeConfiguration(nominalHertz)
        }

        return returnedConfig
    }
}

/** [SensorCapabilityFilter.filterUnsupportedSensors] in the extension form some state factories call. */
fun Set<FlowConfig>.filterUnsupportedSensors(sensorChecker: SensorChecker) =
    SensorCapabilityFilter.filterUnsupportedSensors(this, sensorChecker)
