package com.dratetec.mobilesdk.sensorengine.internal

import java.util.concurrent.CancellationException

/**
 * The cause a geofence registration's scope is cancelled with when Play services refuses to add
 * the geofences (`GeofenceRegistrar`).
 */
internal class PermissionDeniedException : CancellationException()
