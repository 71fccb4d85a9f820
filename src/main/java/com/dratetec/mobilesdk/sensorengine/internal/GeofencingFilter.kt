/*
 * Forwards only the exact string "UBI_GEOFENCING" downstream and drops everything else; a value
 * that is not a String fails the cast.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

class GeofencingFilter(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    public override suspend fun emit(value: Any?) {
        val str = value as String
        if (str == "UBI_GEOFENCING") {
            downstream.emit(str)
        }
    }
}
