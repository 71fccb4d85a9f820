/*
 * Serializable enrollment phase with a required mode string and an optional trial length and
 * monitoring start, both mapped from snake_case keys and null when absent.
 */
package com.dratetec.mobilesdk.common.internal.network.profile.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class EnrollmentPhaseApiModel(
    val mode: String,
    @SerialName("trial_duration_days") val trialDurationDays: Int? = null,
    @SerialName("monitoring_period_start") val monitoringPeriodStartSeconds: Long? = null,
)
