package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.api.scheduler.model.ScheduledPause
import com.dratetec.mobilesdk.recording.internal.database.model.ScheduledPauseEntity
import com.dratetec.mobilesdk.recording.internal.network.scheduler.model.RecordingPauseScheduleApiModel
import com.dratetec.mobilesdk.recording.internal.network.scheduler.model.RecordingPauseScheduleResponse
import java.time.ZoneOffset
import unnamed.toUtcDateTimeFromZone

/**
 * Times are sent as epoch seconds. The zone id comes from end only, so start's offset is not sent.
 */
fun ScheduledPause.toApiModel() = RecordingPauseScheduleApiModel(
    startTime = start.toEpochSecond(),
    endTime = end.toEpochSecond(),
    timeZone = ZoneOffset.from(end).id
)

fun RecordingPauseScheduleResponse.toEntity(): ScheduledPauseEntity? {
    val dataValue = data
    val startTime = dataValue.startTimeValue
    val endTime = dataValue.endTimeValue

    // A response missing either time gives no entity.
    if (startTime == null || endTime == null) return null

    val timezoneValue = dataValue.timeZoneValue
    // A null or empty zone falls back to UTC. An id such as "+02:00" is parsed, and a malformed
    // one makes ZoneOffset.of throw DateTimeException.
    val zoneOffset = if (!timezoneValue.isNullOrEmpty()) {
        ZoneOffset.of(timezoneValue)
    } else {
        ZoneOffset.UTC
    }

    return ScheduledPauseEntity(
        startDate = toUtcDateTimeFromZone(startTime, zoneOffset),
        endData = toUtcDateTimeFromZone(endTime, zoneOffset)
    )
}

fun ScheduledPauseEntity.toScheduledPause() = ScheduledPause(
    start = startDate,
    end = endData
)
