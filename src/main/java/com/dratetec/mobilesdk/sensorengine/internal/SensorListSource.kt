package com.dratetec.mobilesdk.sensorengine.internal

import androidx.room.migration.Migration as n95

/**
 * Abstraction over where the n95 list comes from, so implementations can be swapped.
 */
internal interface SensorListSource {
    fun getSensors(): List<n95>
}
