/*
 * Each entry passes through dispatch: with no target set it prints the message, plus the call-site
 * map when non-empty, and any stack trace to logcat; otherwise it packs everything, stamped with
 * the current zoned time, into a LogData for the target.
 */
package unnamed

import android.util.Log
import java.time.ZonedDateTime

/**
 * Holds the drive detector's log target. Until one is set, entries go to logcat.
 */
object LogRegistry {
    /**
     * Volatile, so a target set on one thread is seen by dispatch on any other.
     */
    @Volatile
    private var dispatcher: LogTarget? = null

    fun setDispatcher(target: LogTarget) {
        dispatcher = target
    }

    fun dispatch(
        priority: Int,
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String>,
        throwable: Throwable?,
    ) {
        // Read once, so a concurrent setDispatcher can't swap the target between the null check
        // and the call.
        val target = dispatcher
        if (target == null) {
            Log.println(priority, logSource, if (callSiteInfo.isEmpty()) message else "$message $callSiteInfo")
            throwable?.let { Log.println(priority, logSource, Log.getStackTraceString(it)) }
            return
        }
        target.log(LogData(priority, logSource, message, callSiteInfo, throwable, ZonedDateTime.now()))
    }
}
