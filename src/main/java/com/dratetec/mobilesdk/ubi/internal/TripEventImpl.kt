/*
 * Plain data class implementing the public TripEvent; endTime may be null while startTime is
 * required.
 */
package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.api.trip.model.TripEvent
import com.dratetec.mobilesdk.ubi.api.trip.model.TripEventType
import java.time.ZonedDateTime

internal data class TripEventImpl(
    override val type: TripEventType, override val startTime: ZonedDateTime,
    override val endTime: ZonedDateTime?,
) : TripEvent
