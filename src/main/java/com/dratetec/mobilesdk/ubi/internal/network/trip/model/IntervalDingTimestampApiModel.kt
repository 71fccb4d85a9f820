/*
 * Holds one interval, where start is required and end decodes as null when absent.
 */
package com.dratetec.mobilesdk.ubi.internal.network.trip.model

import kotlinx.serialization.Serializable

@Serializable
internal data class IntervalDingTimestampApiModel(
    val start: Double,
    val end: Double? = null
)
