package unnamed

/**
 * One running state of the drive detector (UaBurst, Driving): watches its events from the state
 * change that entered it and returns the state that follows.
 */
interface StateDetector {
    val stateChange: DriveState

    suspend fun detectState(): DriveState
}
