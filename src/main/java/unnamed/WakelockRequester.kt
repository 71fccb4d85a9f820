package unnamed

/**
 * Keeps the CPU awake while any of its handles is acquired (see [WakelockRequester2]).
 */
interface WakelockRequester {
    /** Holds the OS wake lock while a handle is acquired; runs until cancelled. */
    suspend fun acquireWhenHeld()

    fun createHandle(): WakelockHandle
}

/** One holder of the drive detector's wake lock. */
interface WakelockHandle {
    fun acquire()

    fun release()
}
