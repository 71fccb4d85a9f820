/*
 * Pairs a trip's overview data with its recorded route points.
 */
package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.internal.database.model.TripLocationEntity

internal data class TripDetailsDataModel(
    val entity: TripOverviewDataModel,
    val route: List<TripLocationEntity>,
)
