package com.dratetec.mobilesdk.ubi.api.trip.model

import android.location.Location
import java.time.ZonedDateTime

/**
 * Detailed event information recorded during a trip.
 *
 * Each instance represents a specific occurrence such as a harsh braking event or speeding.
 *
 * @property type The [TripEventType] describing what occurred.
 * @property startTime The [ZonedDateTime] when the event began.
 * @property endTime The [ZonedDateTime] when the event ended, or null.
 * @property startLocation The [Location] where the event started.
 * @property intervalLocationPoints A list of subsequent [Location] points collected after the [startTime]. Can be empty.
 */
data class TripEventDetail(
    override val type: TripEventType,
    override val startTime: ZonedDateTime,
    override val endTime: ZonedDateTime?,
    val startLocation: Location,
    val intervalLocationPoints: List<Location>
) : TripEvent
