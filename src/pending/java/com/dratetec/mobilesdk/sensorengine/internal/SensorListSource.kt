package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.n95

/**
 * Abstraction over where the n95 list comes from, so implementations can be swapped.
 */
internal interface SensorListSource {
    fun getSensorList(): List<n95>
}
