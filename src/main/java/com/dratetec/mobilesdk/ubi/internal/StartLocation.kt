package com.dratetec.mobilesdk.ubi.internal

import java.time.ZonedDateTime

/**
 * Start location information.
 *
 * @property startTime A start time of a trip.
 * @property startLocationId The ID of the start location.
 */
internal data class StartLocation(
    val startTime: ZonedDateTime,
    val startLocationId: String?,
)
