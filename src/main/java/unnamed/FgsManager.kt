package unnamed

/**
 * Keeps the drive detector's foreground service running while it is required, and hears the
 * service's own lifecycle.
 */
interface FgsManager {
    suspend fun start()

    fun setRequired(required: Boolean)

    fun onServiceStarted()

    fun onServiceDestroyed()

    fun onServiceStartError(t: Throwable)
}
