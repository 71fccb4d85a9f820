/*
 * Converts pause schedules between the public ScheduledPause, the network model and the database
 * entity. Outgoing pauses become epoch seconds plus the end time's offset id. A response becomes
 * an entity only when both times are present.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.api.scheduler.model.ScheduledPause
import com.dratetec.mobilesdk.recording.internal.database.model.ScheduledPauseEntity
import com.dratetec.mobilesdk.recording.internal.network.scheduler.model.RecordingPauseScheduleApiModel
import com.dratetec.mobilesdk.recording.internal.network.scheduler.model.RecordingPauseScheduleResponse
import java.time.ZoneOffset
import unnamed.toUtcDateTime as toUtcDateTimeFromZone

/**
 * Only the end's offset is sent as timeZone, and the start's offset is dropped. ZoneOffset.from
 * throws if end has no offset.
 */
internal fun ScheduledPause.toApiModel() = RecordingPauseScheduleApiModel(
    startTime = start.toEpochSecond(),
    endTime = end.toEpochSecond(),
    timeZone = ZoneOffset.from(end).id
)

internal fun RecordingPauseScheduleResponse.toEntity(): ScheduledPauseEntity? {
    val dataValue = data
    val startTime = dataValue.startTime
    val endTime = dataValue.endTime

    // A missing start or end gives null instead of a partial entity.
    if (startTime == null || endTime == null) return null

    val timezoneValue = dataValue.timeZone
    // A null or empty timeZone falls back to UTC. Any other value must parse with ZoneOffset.of,
    // such as "+02:00", or a DateTimeException is thrown.
    val zoneOffset = if (!timezoneValue.isNullOrEmpty()) {
        ZoneOffset.of(timezoneValue)
    } else {
        ZoneOffset.UTC
    }

    return ScheduledPauseEntity(
        start = startTime.toUtcDateTimeFromZone(zoneOffset),
        end = endTime.toUtcDateTimeFromZone(zoneOffset)
    )
}

internal fun ScheduledPauseEntity.toScheduledPause() = ScheduledPause(
    start = start,
    end = end
)
