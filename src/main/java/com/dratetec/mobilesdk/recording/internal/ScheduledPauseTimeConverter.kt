package com.dratetec.mobilesdk.recording.internal

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * The scheduled-pause table's time columns: a pause's zoned start and end are stored as epoch
 * milliseconds and read back in the device's time zone.
 */
internal class ScheduledPauseTimeConverter {
    fun toMillis(time: ZonedDateTime?): Long? = time?.toInstant()?.toEpochMilli()

    fun fromMillis(millis: Long?): ZonedDateTime? =
        millis?.let { ZonedDateTime.ofInstant(Instant.ofEpochMilli(it), ZoneId.systemDefault()) }
}
