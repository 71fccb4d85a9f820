package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.internal.database.model.TripEventEntity
import com.dratetec.mobilesdk.ubi.internal.database.model.TripLocationEntity

/**
 * Bundles one event row with its start location, which may be absent, and its interval points.
 */
internal data class TripEventDataModel(
    val entity: TripEventEntity,
    val startLocation: TripLocationEntity?,
    val intervalLocationPoints: List<TripLocationEntity>,
)
