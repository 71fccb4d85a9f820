package unnamed

import android.util.Log

/**
 * A tagged logger of the drive detector and the foreground-service module. Every call goes to
 * [LogRegistry] with the tag as the log source. The short and long names of a level are the same
 * level; verbose and plain log entries are debug entries.
 */
class Logger3(private val tag: String) {
    fun log(message: String, params: Map<String, String> = emptyMap(), throwable: Throwable? = null) =
        write(Log.DEBUG, message, params, throwable)

    fun v(message: String, params: Map<String, String> = emptyMap(), throwable: Throwable? = null) =
        write(Log.DEBUG, message, params, throwable)

    fun d(message: String, params: Map<String, String> = emptyMap(), throwable: Throwable? = null) =
        write(Log.DEBUG, message, params, throwable)

    fun debug(message: String, params: Map<String, String> = emptyMap(), throwable: Throwable? = null) =
        write(Log.DEBUG, message, params, throwable)

    fun i(message: String, params: Map<String, String> = emptyMap(), throwable: Throwable? = null) =
        write(Log.INFO, message, params, throwable)

    fun info(message: String, params: Map<String, String> = emptyMap(), throwable: Throwable? = null) =
        write(Log.INFO, message, params, throwable)

    fun warn(message: String, params: Map<String, String> = emptyMap(), throwable: Throwable? = null) =
        write(Log.WARN, message, params, throwable)

    fun warning(message: String, params: Map<String, String> = emptyMap(), throwable: Throwable? = null) =
        write(Log.WARN, message, params, throwable)

    fun logError(message: String, params: Map<String, String> = emptyMap(), throwable: Throwable? = null) =
        write(Log.ERROR, message, params, throwable)

    fun error(message: String, params: Map<String, String> = emptyMap(), throwable: Throwable? = null) =
        write(Log.ERROR, message, params, throwable)

    private fun write(priority: Int, message: String, params: Map<String, String>, throwable: Throwable?) =
        LogRegistry.dispatch(priority, tag, message, params, throwable)
}
