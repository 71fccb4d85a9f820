package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The motion processor's configuration: its rate and whether it reports motion and no motion
 * (written from its callers, which name it also `SampleRateStateHolder`, `SamplingConfiguration`,
 * `SpeedConfiguration`, `AccuracyConfiguration`, `SensorScaleFactors`, `DrivingThresholds` and
 * `LocationProcessorConfig`; the last argument some pass, `gravity`, is kept as given).
 */
data class MotionConfiguration(
    val interval: Double = 9.0,
    val motion: Boolean = true,
    val noMotion: Boolean = true,
    val gravity: Int = 0,
) : AbstractStateHolderBase()
