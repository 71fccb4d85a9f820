package unnamed

/** Reports the detector's geofences to the debug information while it runs. */
interface GeofenceDebugger {
    suspend fun start()
}
