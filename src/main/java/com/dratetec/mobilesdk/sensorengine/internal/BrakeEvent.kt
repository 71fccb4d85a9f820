package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The linear-acceleration sensor's collector configuration at [hertz] (written from its callers:
 * `SensorCapabilityFilter` drops it where the device has no such sensor and falls back to the
 * accelerometer and gyroscope at its rate).
 */
data class BrakeEvent(val hertz: Double) : FlowConfig()
