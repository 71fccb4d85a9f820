/*
 * Wraps a logger as a callable that sends message, details and an optional throwable to error
 * logging.
 */
package unnamed

import unnamed.Logger3 as Logger

class ServiceStateLogger(private val logger: Logger) :
    Function3<String, Map<String, String>, Throwable?, Unit> {
    override fun invoke(message: String, details: Map<String, String>, throwable: Throwable?) =
        logger.error(message, details, throwable)
}
