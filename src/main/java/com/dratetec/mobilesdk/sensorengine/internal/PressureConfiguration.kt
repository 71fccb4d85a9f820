package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The pressure collector (SensorEventCollector)'s configuration, as the configured states list it: its sampling rate in
 * hertz (`PressureConfiguration(9.0)`). Written from its callers.
 */
data class PressureConfiguration(private val hertz: Double) : SamplingRateProvider(0) {
    override fun getHertz(): Double = hertz
}
