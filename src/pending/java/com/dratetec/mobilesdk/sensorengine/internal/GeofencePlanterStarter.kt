package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.b03
import unnamed.ki1
import unnamed.va0

/**
 * Launches the planter's collectors in [coroutineScope], restores its state and collects
 * [GeofencePlanter.sourceFlow]. Whether this completes or fails, [removeGeofences] runs before
 * the end is logged.
 */
suspend fun GeofencePlanter.start(coroutineScope: ki1) {
    // The finally block runs on normal end, on a thrown exception or on cancellation, so geofences
    // are always removed before "done" is logged.
    try {
        EventLogger.shared.log(coroutineScope::class.java.simpleName, "Geofence planter planting", emptyMap(), null)
        va0.d(coroutineScope, block = CollectMappedUpdatesLambda(this))
        va0.d(coroutineScope, block = StateCollectionLambda(this))
        GeofencePlanter.restoreState(this)

        b03.j(TransformingFlow3(sourceFlow), InitializationLambda(this))
    } finally {
        // Runs before the log line, so "done" only appears after removal has returned.
        removeGeofences()
        EventLogger.shared.log(coroutineScope::class.java.simpleName, "Geofence planter done", emptyMap(), null)
    }
}
