package unnamed

import io.opentelemetry.api.common.Attributes

/** Reports a handled exception to the app's log, with the attributes the caller attaches. */
object ExceptionReporter {

    fun report(t: Throwable) = Logger.recordException(t)

    fun reportWithAttributes(t: Throwable, attributes: Attributes) =
        Logger.logExtras("reported: ${t.message}", attributes.asMap().mapKeys { it.key.key })
}
