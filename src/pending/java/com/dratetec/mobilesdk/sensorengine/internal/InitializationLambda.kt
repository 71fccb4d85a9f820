package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.first

/**
 * Retrieves the geofence settings and the current location,
 * then adds the geofences.
 */
internal class InitializationLambda(
    private val owner: GeofencePlanter,
) {
    suspend operator fun invoke() {
        // Takes only the current state; later state changes do not reconfigure geofences.
        val currentState = owner.recordingManager.observeState().first()

        val geofenceSettings = owner.geofenceConfigurator.configure(currentState)
        // Suspends until the first location event arrives, after the settings are built.
        val userLocation = owner.events.first()
        owner.addGeofences(userLocation, geofenceSettings)
    }
}
