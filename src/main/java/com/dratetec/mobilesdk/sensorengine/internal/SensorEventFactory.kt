/*
 * Produces an android SensorEvent for a requested valueSize.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.SensorEvent

interface SensorEventFactory {
    fun obtainSensorEvent(valueSize: Int): SensorEvent
}
