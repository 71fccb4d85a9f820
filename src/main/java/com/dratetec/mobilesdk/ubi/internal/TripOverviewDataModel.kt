/*
 * Bundles a trip entity with its event models and event summary rows. Each is kept private and
 * exposed only through a getter.
 */
package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.internal.database.model.TripEntity
import com.dratetec.mobilesdk.ubi.internal.database.model.TripEventSummaryEntity

internal data class TripOverviewDataModel(
    private val overview: TripEntity,
    private val tripEvents: List<TripEventDataModel>,
    private val eventSummary: List<TripEventSummaryEntity>
) {
    internal fun getOverview(): TripEntity = overview

    internal fun getTripEvents(): List<TripEventDataModel> = tripEvents

    fun getEventSummary(): List<TripEventSummaryEntity> = eventSummary
}
