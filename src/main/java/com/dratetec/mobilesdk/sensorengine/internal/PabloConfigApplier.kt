/*
 * Copies the downsampling periods and detection flags from a PabloConfig onto a recording Config
 * in place, as an extension function that changes its receiver.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.recording.pablo.Config

fun Config.applyPabloConfig(pabloConfig: PabloConfig) {
    accelerometerDownsamplingPeriod = pabloConfig.accelerometerDownsamplingPeriod
    calibratedMagnetometerDownsamplingPeriod = pabloConfig.calibratedMagnetometerDownsamplingPeriod
    gravityDownsamplingPeriod = pabloConfig.gravityDownsamplingPeriod
    gyroscopeDownsamplingPeriod = pabloConfig.gyroscopeDownsamplingPeriod
    pressureDownsamplingPeriod = pabloConfig.pressureDownsamplingPeriod
    quaternionDownsamplingPeriod = pabloConfig.quaternionDownsamplingPeriod
    rawMagnetometerDownsamplingPeriod = pabloConfig.rawMagnetometerDownsamplingPeriod
    userAccelerationDownsamplingPeriod = pabloConfig.userAccelerationDownsamplingPeriod
    detectCrash = pabloConfig.detectCrash
    detectCrashWithoutGps = pabloConfig.detectCrashWithoutGps
    performDownsampling = pabloConfig.performDownsampling
    enableExperimentalAlgorithms = pabloConfig.enableExperimentalAlgorithms
    // Hard-brake detection is not taken from pabloConfig. It is always set to true, overwriting
    // any earlier value on the Config.
    detectHardBrakes = true
}
