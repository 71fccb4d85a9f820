package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.api.trip.model.Trip

/** Extracts a single [Trip]'s id for log observers. */
internal object TripIdMapper : (Trip) -> String {
    /**
     * The input is non-null here, so no empty-string fallback is needed.
     */
    override fun invoke(trip: Trip): String = trip.id
}
