package com.dratetec.mobilesdk.recording.internal

import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime

/**
 * The scheduled-pause table's time columns: a pause's zoned start and end are stored as epoch
 * milliseconds and read back as UTC times, as the pause mapper makes them.
 */
internal class ScheduledPauseTimeConverter {
    fun toMillis(time: ZonedDateTime?): Long? = time?.toInstant()?.toEpochMilli()

    fun fromMillis(millis: Long?): ZonedDateTime? =
        millis?.let { ZonedDateTime.ofInstant(Instant.ofEpochMilli(it), ZoneOffset.UTC) }
}
