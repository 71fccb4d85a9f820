package unnamed

/** Records the detector's trips while it runs. */
interface TripUpdater {
    suspend fun start()
}
