/*
 * Each of the four level methods does the same work: it compares the level's priority with the
 * configured minimum, prefixes the message and hands it, with its raw args, to every sink under
 * the default category. Logging.config and the sink list are read on every call, so configuration
 * changes apply to the next message.
 */
package unnamed

/**
 * A logger that prepends a [tag] prefix to every message.
 * Messages at or above the minimum level configured in [Logging]
 * are passed to every sink of [Logging].
 */
public class TaggedLogger(private val tag: String? = null) {

    /**
     * Computed once: a null or blank tag gives no prefix, and tag "Net" turns "ready" into "[Net]
     * ready".
     */
    private val tagPrefix = if (tag.isNullOrBlank()) "" else "[$tag] "

    public fun debug(message: String, vararg args: Any?) {
        val level = LogLevel.DEBUG
        if (level.priority >= Logging.config.minLevel.priority) {
            val category = LogCategory.DEFAULT
            val text = "${tagPrefix}${message}"
            for (sink in Logging.sinks()) {
                // The args are passed through unformatted, so the text keeps any placeholders it
                // contains.
                sink.log(category, level, null, text, *args)
            }
        }
    }

    public fun info(message: String, vararg args: Any?) {
        val level = LogLevel.INFO
        if (level.priority >= Logging.config.minLevel.priority) {
            val category = LogCategory.DEFAULT
            val text = "${tagPrefix}${message}"
            for (sink in Logging.sinks()) {
                sink.log(category, level, null, text, *args)
            }
        }
    }

    public fun trace(message: String, vararg args: Any?) {
        val level = LogLevel.TRACE
        if (level.priority >= Logging.config.minLevel.priority) {
            val category = LogCategory.DEFAULT
            val text = "${tagPrefix}${message}"
            for (sink in Logging.sinks()) {
                sink.log(category, level, null, text, *args)
            }
        }
    }

    public fun warn(message: String, vararg args: Any?) {
        val level = LogLevel.WARN
        if (level.priority >= Logging.config.minLevel.priority) {
            val category = LogCategory.DEFAULT
            val text = "${tagPrefix}${message}"
            for (sink in Logging.sinks()) {
                sink.log(category, level, null, text, *args)
            }
        }
    }
}
