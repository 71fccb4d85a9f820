package unnamed

/** Keeps the detector's user and parked geofences planted around the device while it runs. */
interface GeofenceUpdater {
    suspend fun start()
}
