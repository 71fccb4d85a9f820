/*
 * Functional interface that builds a SensorEvent from a timestamp, its values, a sensor type and
 * an accuracy.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.SensorEvent

fun interface SensorEventFactory2 {
    fun createSensorEvent(
        timestamp: Long,
        values: FloatArray,
        sensorType: Int,
        accuracy: Int
    ): SensorEvent
}
