package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.api.trip.model.Trip
import com.dratetec.mobilesdk.ubi.api.trip.model.TripOverview

/** Maps a `Trip?` to its id or empty string if null — used as a log formatter. */
internal object LastTripIdMapper : (TripOverview?) -> String {
    /**
     * A null last trip logs as an empty string, never as "null".
     */
    override fun invoke(trip: TripOverview?): String = trip?.id ?: ""
}
