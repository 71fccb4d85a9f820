/*
 * Forwards log entries from an SDK logging interface to AppLogger, choosing the destination by
 * Android log priority. Verbose, debug and info go to the matching AppLogger levels as one
 * formatted string, and warnings become a "CMT warning" message with extras. Every other priority
 * is first checked against a list of noisy phrases, then sent either as a throwable or as a "CMT
 * error" message.
 */
package unnamed

import android.util.Log
import com.dratetec.mobilesdk.core.api.logging.TrueMotionLogger
import javax.inject.Inject

class TrueMotionLoggerImpl @Inject constructor() : TrueMotionLogger {
    /**
     * Returns true only for Log.ERROR (6) and higher, such as Log.ASSERT (7); the tag is not
     * checked.
     */
    override fun isLoggable(
        priority: Int,
        tag: String?,
    ): Boolean = priority >= Log.ERROR

    override fun log(
        priority: Int,
        tag: String?,
        msg: String,
        throwable: Throwable?,
    ) {
        when (priority) {
            Log.VERBOSE -> AppLogger.verbose("priority=$priority, tag=$tag, msg=$msg")
            Log.DEBUG -> AppLogger.debug("priority=$priority, tag=$tag, msg=$msg")
            Log.INFO -> AppLogger.info("priority=$priority, tag=$tag, msg=$msg")
            // Warnings carry priority, tag and msg as extras; any throwable passed in is not
            // forwarded.
            Log.WARN -> {
                val warningParams =
                    ErrorExtrasBuilder
                        .newBuilder()
                        .putInt("priority", priority)
                        .putString("tag", tag)
                        .putString("msg", msg)
                        .build()
                AppLogger.logMessage("CMT warning", warningParams)
            }
            else -> {
                // ERROR, ASSERT and any priority value not matched above land here. An entry is
                // dropped when the throwable's message or msg contains an ignored phrase, ignoring
                // case, so "Model IS not configured yet" is dropped. A null throwable or null
                // message counts as no match.
                for (ignoredMessage in IGNORED_MESSAGES) {
                    val isExceptionMessageIgnored =
                        throwable?.message?.contains(ignoredMessage, ignoreCase = true) ?: false
                    if (isExceptionMessageIgnored) return
                }

                for (ignoredMessage in IGNORED_MESSAGES) {
                    val isExceptionMessageIgnored = msg.contains(ignoredMessage, ignoreCase = true)
                    if (isExceptionMessageIgnored) return
                }

                // With a throwable, the extras leave out priority and store the tag under
                // "cmttag"; without one, a message entry is built that does include priority.
                if (throwable != null) {
                    val errorParams =
                        ErrorExtrasBuilder
                            .newBuilder()
                            .putString("cmttag", tag)
                            .putString("msg", msg)
                            .build()
                    AppLogger.logThrowable(throwable, errorParams)
                } else {
                    val errorParams =
                        ErrorExtrasBuilder
                            .newBuilder()
                            .putInt("priority", priority)
                            .putString("cmttag", tag)
                            .putString("msg", msg)
                            .build()
                    AppLogger.logMessage("CMT error", errorParams)
                }
            }
        }
    }

    companion object {
        /**
         * These are matched as case-insensitive substrings, not as whole messages.
         */
        private val IGNORED_MESSAGES =
            listOf(
                "hardwareSensor is null",
                "Tried to upload without existing session",
                "Failed to plant geofence",
                "Model is not configured",
                "Using low quality high-pass filter",
                "Using low quality band-pass filters",
            )
    }
}
