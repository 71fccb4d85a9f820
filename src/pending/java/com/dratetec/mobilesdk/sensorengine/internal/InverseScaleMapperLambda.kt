/*
 * Turns downsampling periods from scale factors into the frequencies of a sensor collector
 * configuration, and returns null when no scale factors are given.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class InverseScaleMapperLambda(private val owner: SensorCollectorFlow) {
    suspend operator fun invoke(
        scaleFactors: SensorScaleFactors?,
        crashDetectionEnabledMaybe: Boolean
    ): SensorCollectorConfig? {
        // A null input gives a null result, so callers must handle the missing configuration.
        if (scaleFactors == null) return null
        // Each frequency is the reciprocal of its matching period. Each crash flag is set only
        // when both its scale-factor flag and crashDetectionEnabledMaybe are true, so detectCrash
        // true with crashDetectionEnabledMaybe false gives false. performDownsampling and
        // enableExperimentalAlgorithms copy through unchanged.
        return SensorCollectorConfig(
            accelerometerDownsamplingFrequency = 1 / scaleFactors.accelerometerDownsamplingPeriod,
            calibratedMagnetometerDownsamplingFrequency =  1 / scaleFactors.calibratedMagnetometerDownsamplingPeriod,
            gravityDownsamplingFrequency = 1 / scaleFactors.gravityDownsamplingPeriod,
            gyroscopeDownsamplingFrequency = 1 / scaleFactors.gyroscopeDownsamplingPeriod,
            pressureDownsamplingFrequency = 1 / scaleFactors.pressureDownsamplingPeriod,
            quaternionDownsamplingFrequency = 1 / scaleFactors.quaternionDownsamplingPeriod,
            rawMagnetometerDownsamplingFrequency = 1 / scaleFactors.rawMagnetometerDownsamplingPeriod,
            userAccelerationDownsamplingFrequency = 1 / scaleFactors.userAccelerationDownsamplingPeriod,
            detectCrash = scaleFactors.detectCrash && crashDetectionEnabledMaybe,
            detectCrashWithoutGps = scaleFactors.detectCrashWithoutGps && crashDetectionEnabledMaybe,
            performDownsampling = scaleFactors.performDownsampling,
            enableExperimentalAlgorithms = scaleFactors.enableExperimentalAlgorithms
        )
    }
}
