/*
 * Declares one synchronous yes/no query for whether a sensor is available.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface SensorAvailabilityCheck {
    fun isAvailable(): Boolean
}
