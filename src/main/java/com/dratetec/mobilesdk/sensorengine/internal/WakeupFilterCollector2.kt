package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow transformer that maps the wakeup settings to a single boolean: true when
 * geofence wakeup is on and always-foreground wakeup is off.
 */
internal class WakeupFilterCollector2(
    private val delegate: FlowCollector<Any?>
) : FlowCollector<Map<String, Any?>> {

    override suspend fun emit(value: Map<String, Any?>) {
        // If the parse gives null, the flag counts as true, so this term becomes false.
        val allowForeground = !(
            parseBoolean(value["wakeup_always_foreground"]) ?: true)
        
        // If the parse gives null, geofence wakeup counts as on.
        val allowGeofence =
            parseBoolean(value["wakeup_geofence"]) ?: true
        
        delegate.emit(allowForeground and allowGeofence)
    }
}
