package unnamed

/**
 * A drive-detector state that waits for a change it never returns (written from
 * [StateChangeWaiter]): the Dead state, which ends only when its scope is cancelled.
 */
interface DriveStateChangeAwait {
    suspend fun awaitStateChange(): Nothing
}
