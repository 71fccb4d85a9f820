package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The air-pressure sensor's collector configuration at [hertz] (written from its callers; the
 * state factories name it `AirPressureConfiguration`, `AdditionalSensorConfiguration`,
 * `DistanceTupleConfiguration` or `ThresholdConfiguration` in the same place of their lists).
 */
data class PressureConfiguration(val hertz: Double) : FlowConfig()
