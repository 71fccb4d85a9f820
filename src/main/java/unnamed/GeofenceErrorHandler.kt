package unnamed

/** Handles the detector's geofence errors while it runs (started by [DetectingStage]). */
interface GeofenceErrorHandler {
    suspend fun start()
}
