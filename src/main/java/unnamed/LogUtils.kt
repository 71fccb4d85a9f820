package unnamed

import kotlinx.coroutines.channels.ChannelResult

/**
 * Logging helpers of the drive detector's queues.
 */
object LogUtils {
    /**
     * Logs a send that a channel refused (full or closed) under [operation]; a successful one
     * logs nothing.
     */
    fun logIfFailed(result: ChannelResult<*>, logger: Logger3, operation: String) {
        if (result.isFailure) {
            logger.warn(
                "$operation failed",
                mapOf("closed" to result.isClosed.toString()),
                result.exceptionOrNull(),
            )
        }
    }
}
