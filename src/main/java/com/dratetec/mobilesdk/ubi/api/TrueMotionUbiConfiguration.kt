/*
 * Settings passed to TrueMotionUbi.initialize; tripEventTypes is null when omitted.
 */
package com.dratetec.mobilesdk.ubi.api

import com.dratetec.mobilesdk.ubi.api.trip.model.TripEventType

data class TrueMotionUbiConfiguration(
    val tripDataRangeInDays: Long,
    val tripEventTypes: Set<TripEventType>? = null,
)
