package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.Flow

/**
 * Single-method interface, so a lambda can implement it. Emitted states may be null.
 */
fun interface ServiceStateSource {
    fun getState(): Flow<ServiceStateSourceState?>
}
