/*
 * Success listener for a geofence Task that ignores its Void result and logs a debug line tagged
 * with the task's class name.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.android.gms.tasks.Task

private class GeofencePlantedCallback(private val task: Task<Void>) : (Void?) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") void: Void?) {
        Logger.debug(task::class.java.simpleName, "Geofence planted", emptyMap(), null)
    }
}
