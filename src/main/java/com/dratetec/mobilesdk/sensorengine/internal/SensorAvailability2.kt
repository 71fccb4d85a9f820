package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.Sensor
import android.hardware.SensorManager
import com.dratetec.mobilesdk.sensorengine.internal.SensorChecker as EiDependency

/**
 * Manages sensor availability checks and capability detection.
 * 
 * @property sensorManager The Android SensorManager to use for sensor queries.
 */
internal class SensorAvailability2(
    private val sensorManager: SensorManager
) : EiDependency {
    
    /**
     * Returns whether a sensor of the given type is available on the device.
     * 
     * @param sensorType The sensor type constant from Sensor class.
     * @return true if the sensor is available, false otherwise.
     */
    private fun hasSensorType(sensorType: Int): Boolean {
        // getDefaultSensor returns null when the device has no sensor of that type, so null means
        // unavailable.
        return sensorManager.getDefaultSensor(sensorType) != null
    }

    /**
     * Each getter queries the SensorManager on every read. No result is cached, so repeated reads
     * repeat the lookup.
     */
    override val isHasSignificantMotion: Boolean
        get() = hasSensorType(Sensor.TYPE_SIGNIFICANT_MOTION)

    override val isHasMagnetometer: Boolean
        get() = hasSensorType(Sensor.TYPE_MAGNETIC_FIELD)
    
    override val isHasGameRotationVector: Boolean
        get() = hasSensorType(Sensor.TYPE_GAME_ROTATION_VECTOR)
    
    override val isHasRotationVector: Boolean
        get() = hasSensorType(Sensor.TYPE_ROTATION_VECTOR)
    
    override val isHasGyroscope: Boolean
        get() = hasSensorType(Sensor.TYPE_GYROSCOPE)
    
    override val isHasAccelerometer: Boolean
        get() = hasSensorType(Sensor.TYPE_ACCELEROMETER)
    
    override val isHasLinearAcceleration: Boolean
        get() = hasSensorType(Sensor.TYPE_LINEAR_ACCELERATION)
}
