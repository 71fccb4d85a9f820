/*
 * Holds one log entry: priority, source, message, call-site details, optional throwable and time.
 */
package unnamed

import java.time.ZonedDateTime

data class LogData(
    val priority: Int,
    val logSource: String,
    val message: String,
    val callSiteInfo: Map<String, String>,
    val throwable: Throwable?,
    val time: ZonedDateTime,
)
