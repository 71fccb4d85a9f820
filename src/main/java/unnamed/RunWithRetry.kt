package unnamed

import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs [block] until it succeeds. After a failure, [retryPredicate] gets the error and the retry's
 * number (from 0) and says whether to try again; when it says no, the error is rethrown.
 * Cancellation ends the run at once.
 */
suspend fun <T> runWithRetry(
    retryPredicate: suspend (cause: Throwable, attempt: Long) -> Boolean,
    block: suspend () -> T,
): T {
    var attempt = 0L
    while (true) {
        try {
            return block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (!retryPredicate(e, attempt++)) throw e
        }
    }
}
