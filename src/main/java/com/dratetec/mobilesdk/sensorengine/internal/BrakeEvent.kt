package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The user-acceleration collector (SensorDataCollector2)'s configuration, as the configured states list it: its sampling rate in
 * hertz (`BrakeEvent(9.0)`). Written from its callers.
 */
data class BrakeEvent(private val hertz: Double) : SamplingRateProvider(0) {
    override fun getHertz(): Double = hertz
}
