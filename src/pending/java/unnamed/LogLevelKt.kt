/*
 * Converts log levels between Realm core and LogLevel, prefixes messages with a logger's name, and
 * keeps a shared registry of the loggers it creates.
 */
package unnamed

import io.realm.kotlin.internal.interop.CoreLogLevel

/**
 * Shared mutable registry, filled by createLogger and keyed by each logger's toString().
 */
val loggers = mutableMapOf<String, Logger>()

internal fun CoreLogLevel.toLogLevel(): LogLevel =
    when (this) {
        CoreLogLevel.RLM_LOG_LEVEL_ALL -> LogLevel.ALL
        CoreLogLevel.RLM_LOG_LEVEL_TRACE -> LogLevel.TRACE
        // Both core levels map to DEBUG, so DETAIL does not survive a round trip: it comes back as
        // RLM_LOG_LEVEL_DEBUG.
        CoreLogLevel.RLM_LOG_LEVEL_DETAIL, CoreLogLevel.RLM_LOG_LEVEL_DEBUG -> LogLevel.DEBUG
        CoreLogLevel.RLM_LOG_LEVEL_INFO -> LogLevel.INFO
        CoreLogLevel.RLM_LOG_LEVEL_WARNING -> LogLevel.WARN
        CoreLogLevel.RLM_LOG_LEVEL_ERROR -> LogLevel.ERROR
        CoreLogLevel.RLM_LOG_LEVEL_FATAL -> LogLevel.WTF
        CoreLogLevel.RLM_LOG_LEVEL_OFF -> LogLevel.NONE
        else -> throw IllegalArgumentException("Invalid core log level: $this")
    }

internal fun LogLevel.toCoreLogLevel(): CoreLogLevel =
    when (this) {
        LogLevel.ALL -> CoreLogLevel.RLM_LOG_LEVEL_ALL
        LogLevel.TRACE -> CoreLogLevel.RLM_LOG_LEVEL_TRACE
        LogLevel.DEBUG -> CoreLogLevel.RLM_LOG_LEVEL_DEBUG
        LogLevel.INFO -> CoreLogLevel.RLM_LOG_LEVEL_INFO
        LogLevel.WARN -> CoreLogLevel.RLM_LOG_LEVEL_WARNING
        LogLevel.ERROR -> CoreLogLevel.RLM_LOG_LEVEL_ERROR
        LogLevel.WTF -> CoreLogLevel.RLM_LOG_LEVEL_FATAL
        LogLevel.NONE -> CoreLogLevel.RLM_LOG_LEVEL_OFF
    }

internal fun formatMessage(category: Logger, message: String?): String? =
    when ((!(message.isNullOrBlank()))) {
        // For example, a logger named "db" with message "saved" gives "[db] saved"; a null or
        // blank message gives null.
        true -> "[${category.name}] $message"
        else -> null
    }

/**
 * Creates a logger with the given name and optional parent and registers it by its string form
 */
fun createLogger(
    name: String,
    parent: Logger? = null
): Logger = NamedLogger(name, parent).apply {
    // A later logger with the same string form replaces the earlier entry.
    loggers[this.toString()] = this
}
