package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Waits until the app holds a location permission (written from its callers: the recording state
 * coordinator awaits it before its first foreground action, `LocationPermissionGate` implements it).
 */
interface LocationPermissionAwaiter {
    suspend fun ensureLocationPermission()
}
