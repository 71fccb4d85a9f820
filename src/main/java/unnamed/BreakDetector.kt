package unnamed

/** Finds geofence breaks in the detector's own locations while it runs. */
interface BreakDetector {
    suspend fun start()
}
