package unnamed

import kotlinx.coroutines.channels.ChannelResult

/**
 * Logging helpers of the drive detector's queues.
 */
object LogUtils {
    /** Logs a send that a channel refused (full or closed) under [operation], as [logFailure] does. */
    fun logIfFailed(result: ChannelResult<*>, logger: Logger3, operation: String) = result.logFailure(logger, operation)
}
