package unnamed

import kotlinx.coroutines.channels.ChannelResult

/** Logs a failed channel send under [operation] (a closed channel or one without room). */
fun <T> ChannelResult<T>.logFailure(logger: Logger3, operation: String) {
    if (isFailure) {
        logger.warn("$operation failed", mapOf("closed" to isClosed.toString()), exceptionOrNull())
    }
}
