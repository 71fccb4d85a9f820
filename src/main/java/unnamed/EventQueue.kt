package unnamed

/**
 * The drive detector's main event loop: runs while detection runs, taking the pushed events through
 * the queue's filters.
 */
interface EventQueue {
    suspend fun runEventProcessingLoop()
}
