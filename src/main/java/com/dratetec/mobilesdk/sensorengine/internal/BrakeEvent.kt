package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The user-acceleration collector (SensorDataCollector2)'s configuration, as the configured states list it: its sampling rate in
 * hertz (`BrakeEvent(9.0)`). Written from its callers: `SensorCapabilityFilter` drops it where the device has no linear-acceleration
 * sensor and falls back to the accelerometer and gyroscope at its rate.
 */
data class BrakeEvent(@JvmField val hertz: Double) : SamplingRateProvider(0) {
    override fun getHertz(): Double = hertz
}
