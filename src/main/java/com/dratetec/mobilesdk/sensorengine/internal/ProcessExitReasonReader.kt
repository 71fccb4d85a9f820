/*
 * Reads the most recent recorded exit of this app's processes from ActivityManager. It maps the
 * numeric reason to a readable label and returns it with the description and timestamp as a
 * ProcessExitDetail. It returns null when the system has no record.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.app.ActivityManager
import android.content.Context

internal class ProcessExitReasonReader(
    private val context: Context,
    private val activityManager: ActivityManager,
    private val applicationExitInfoReasonMapper: PlaceholderHolder,
) : ProviderHolder3 {
    override fun getProvider(): ProcessExitDetail? {
        val packageName = context.packageName
        // PID 0 asks for exits of any process of the package, and a limit of 1 returns only the
        // latest one.
        val reasons =
            activityManager.getHistoricalProcessExitReasons(
                packageName,
                PID_ZERO,
                MAX_NUM_REASONS,
            )
        return if (reasons.isNotEmpty()) {
            // Readable form of the ApplicationExitInfo reason code
            val reason =
                when (reasons.first().reason) {
                    // Any code not listed here, such as 0, falls through to "UNKNOWN".
                    1 -> "EXIT SELF"
                    2 -> "SIGNALED"
                    3 -> "LOW MEMORY"
                    4 -> "CRASH"
                    5 -> "CRASH NATIVE"
                    6 -> "ANR"
                    7 -> "INITIALIZATION FAILURE"
                    8 -> "PERMISSION CHANGE"
                    9 -> "EXCESSIVE RESOURCE USE"
                    10 -> "USER REQUESTED"
                    11 -> "USER STOPPED"
                    12 -> "DEPENDENCY DIED"
                    13 -> "OTHER"
                    else -> "UNKNOWN"
                }
            // A null description is stored as an empty string, so the detail never carries null
            // text.
            ProcessExitDetail(
                reason,
                reasons.first().description ?: "",
                reasons.first().timestamp,
            )
        } else {
            null
        }
    }

    companion object {
        private const val PID_ZERO = 0
        private const val MAX_NUM_REASONS = 1
    }
}
