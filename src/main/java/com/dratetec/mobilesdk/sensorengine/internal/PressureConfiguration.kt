package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The pressure collector (SensorEventCollector)'s configuration, as the configured states list it: its sampling rate in
 * hertz (`PressureConfiguration(9.0)`). Written from its callers; the state factories name it `AirPressureConfiguration`,
 * `AdditionalSensorConfiguration`, `DistanceTupleConfiguration` or `ThresholdConfiguration` in the same place of their lists.
 */
data class PressureConfiguration(@JvmField val hertz: Double) : SamplingRateProvider(0) {
    override fun getHertz(): Double = hertz
}
