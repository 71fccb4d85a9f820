/*
 * Holds the start and end times, with time zones, of one recording pause.
 */
package com.dratetec.mobilesdk.recording.api.scheduler.model

import java.time.ZonedDateTime

public data class ScheduledPause(
    public val start: ZonedDateTime,
    public val end: ZonedDateTime,
)
