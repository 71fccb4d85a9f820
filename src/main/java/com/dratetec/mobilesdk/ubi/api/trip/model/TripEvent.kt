package com.dratetec.mobilesdk.ubi.api.trip.model

import java.time.ZonedDateTime

/**
 * An event that occurred during a trip, with its [TripEventType] and time span.
 */
interface TripEvent {
    /** Semantic type of the event */
    val type: TripEventType

    /** Timestamp when the event began. */
    val startTime: ZonedDateTime

    /** Optional timestamp when the event completed. */
    val endTime: ZonedDateTime?
}
