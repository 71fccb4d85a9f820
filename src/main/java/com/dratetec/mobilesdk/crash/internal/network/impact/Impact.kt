/*
 * Describes one impact record for kotlinx.serialization, binding each property to a snake_case
 * serial name instead of its Kotlin name.
 */
package com.dratetec.mobilesdk.crash.internal.network.impact

import com.dratetec.mobilesdk.crash.internal.TicksSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * No property has a default, so decoding fails unless every serial name is present; only ticks is
 * encoded through TicksSerializer instead of the built-in String serializer.
 */
@Serializable
internal data class Impact(
    @SerialName("phone_impact_id") val phoneImpactId: Long,
    @SerialName("impact_time_delta") val impactTimeDelta: Long,
    @SerialName("duration_ms") val durationMillis: Long,
    @SerialName("filterengine_ts") val filterEngineTimestamp: Long,
    @SerialName("phone_ts") val phoneTimestamp: Long,
    @SerialName("planar_magnitude") val planarMagnitude: Double,
    @SerialName("sequence") val sequence: Int,
    @SerialName("ticks") @Serializable(with = TicksSerializer::class) val ticks: String,
)
