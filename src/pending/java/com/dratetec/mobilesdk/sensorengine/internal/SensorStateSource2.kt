package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.Flow

/**
 * Single-method interface, so a lambda can implement it. Snapshots may be null.
 */
fun interface SensorStateSource2 {
    fun getState(): Flow<SensorSourceSnapshot?>
}
