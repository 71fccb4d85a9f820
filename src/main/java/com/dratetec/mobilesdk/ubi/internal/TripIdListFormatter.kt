package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.api.trip.model.TripOverview

/** Formats a list of [TripOverview] as a bracketed list of ids for log observers. */
internal object TripIdListFormatter : (List<TripOverview>) -> String {
    /**
     * Example: ids "a" and "b" give "[a, b]"; an empty list gives "[]".
     */
    override fun invoke(trips: List<TripOverview>): String = trips.map { it.id }.toString()
}
