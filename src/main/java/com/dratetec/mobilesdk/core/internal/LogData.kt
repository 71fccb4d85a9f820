package com.dratetec.mobilesdk.core.internal

import java.time.ZonedDateTime

/**
 * One log entry; throwable is null when no exception accompanies the message.
 */
data class LogData(
    val priority: Int,
    val logSource: String,
    val message: String,
    val callSiteInfo: Map<String, String>,
    val throwable: Throwable?,
    val time: ZonedDateTime
)
