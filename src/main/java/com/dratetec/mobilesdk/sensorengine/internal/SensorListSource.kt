package com.dratetec.mobilesdk.sensorengine.internal

import androidx.room.migration.Migration

/**
 * Abstraction over where the Migration list comes from, so implementations can be swapped.
 */
internal interface SensorListSource {
    fun getSensors(): List<Migration>
}
