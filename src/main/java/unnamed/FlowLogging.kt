/*
 * Adds a flow operator that logs any upstream exception with the given message, then rethrows it.
 */
package unnamed

import unnamed.Logger3 as Logger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

fun <T> Flow<T>.logErrors(log: Logger, message: String): Flow<T> =
        this.catch { throwable ->
            log.error(message, throwable = throwable)
            throw throwable
        }
