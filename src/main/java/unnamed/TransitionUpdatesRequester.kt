package unnamed

/** Asks Play services for activity-transition updates for the drive detector. */
interface TransitionUpdatesRequester {
    suspend fun request()
}
