package unnamed

/**
 * One running state of the drive detector (Idle, GpsBurst): watches its events from the state
 * change that entered it and returns the state that follows.
 */
interface DriveStateResolver {
    val stateChange: DriveState

    suspend fun resolveState(): DriveState
}
