/*
 * Immutable log entry: priority, source, message, call-site details, optional throwable and time.
 */
package com.dratetec.mobilesdk.core.internal

import java.time.ZonedDateTime

data class LogData(
    val priority: Int,
    val logSource: String,
    val message: String,
    val callSiteInfo: Map<String, String>,
    val throwable: Throwable?,
    val time: ZonedDateTime
) {
    // The log sinks read the entry under these names.
    val level: Int get() = priority
    /**
     * These are body getters, so they are not part of equals, hashCode, copy or componentN.
     */
    val sourceName: String get() = logSource
    val messageText: String get() = message
    val callSite: Map<String, String> get() = callSiteInfo
    val timestamp: ZonedDateTime get() = time
}
