package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import com.dratetec.mobilesdk.sensorengine.internal.PassThroughFlow as RecordingStateFlow

/**
 * Launches the planter's collectors in [coroutineScope], restores its state and collects
 * [GeofencePlanter.plantingStatus]. Whether this completes or fails, [removeGeofences] runs before
 * the end is logged.
 */
suspend fun GeofencePlanter.start(coroutineScope: CoroutineScope) {
    // The finally block runs on normal end, on a thrown exception or on cancellation, so geofences
    // are always removed before "done" is logged.
    try {
        Logger.instance.debug(coroutineScope::class.java.simpleName, "Geofence planter planting", emptyMap(), null)
        // Source forms of the lowered CollectMappedUpdatesLambda (with ForwardingCollector): the
        // locations go to the planter's events; and of StateCollectionLambda (with
        // ReplantStateCollector): each later state of the engine replants (the state it starts in
        // is planted below).
        coroutineScope.launch { locationManagerWrapper.getConfigFlow().collect { events.emit(it as LocationSample) } }
        coroutineScope.launch {
            RecordingStateFlow(recordingManager.getModeFlow()).map { it.stateName }.distinctUntilChanged().drop(1).collect {
                Logger.instance.debug(GeofencePlanter::class.java.simpleName, "triggerReplant", emptyMap(), null)
                planterState.value = PlantingState.Planting
            }
        }
        GeofencePlanter.restoreState(this)

        // Source form of the lowered InitializationLambda: each time planting is asked for, the
        // geofences of the engine's current state are planted around the latest location.
        @Suppress("UNCHECKED_CAST")
        (TransformingFlow3(plantingStatus) as Flow<PlantingState>).collectLatest {
            val currentState = recordingManager.getModeFlow().first()
            val geofenceSettings = geofenceConfigurator.createSession(currentState)
            val userLocation = events.first() as LocationSample
            GeofencePlanter.addGeofences(this, userLocation, geofenceSettings)
        }
    } finally {
        // Runs before the log line, so "done" only appears after removal has returned.
        removeGeofences()
        Logger.instance.debug(coroutineScope::class.java.simpleName, "Geofence planter done", emptyMap(), null)
    }
}
