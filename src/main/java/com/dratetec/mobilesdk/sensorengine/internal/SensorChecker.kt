package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Which motion sensors the device has (written from its implementation `SensorAvailability2`; the
 * state factories, `SensorCapabilityFilter` and `AppSensorStateHolder` read it, some under the
 * names `EiDependency`, `SensorReader` and `SensorCapabilityChecker`).
 */
interface SensorChecker {
    val isHasSignificantMotion: Boolean
    val isHasMagnetometer: Boolean
    val isHasGameRotationVector: Boolean
    val isHasRotationVector: Boolean
    val isHasGyroscope: Boolean
    val isHasAccelerometer: Boolean
    val isHasLinearAcceleration: Boolean
}
