package com.dratetec.mobilesdk.ubi.api.trip.model

import android.location.Location
import java.time.ZonedDateTime

/**
 * Aggregated representation of a trip including any detailed data collected.
 *
 * Extends [TripOverview] with heavier data such as the route, event details, and
 * custom key/value pairs.
 *
 * @property data The [TripOverview] instance containing summary data used as the base for this trip.
 * @property tripEvents The list of [TripEventDetail] objects that occurred during the trip.
 * @property route The coordinates describing the path travelled.
 * @property customData Free-form metadata stored alongside the trip.
 */
data class Trip(
    private val data: TripOverview,
    override val tripEvents: List<TripEventDetail>,
    val route: List<Location>,
    val customData: Map<String, Any>
) : TripOverview by data
