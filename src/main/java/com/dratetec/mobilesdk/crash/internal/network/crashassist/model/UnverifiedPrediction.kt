/*
 * Carries a crash notification id and an optional refresh period, mapped to and from snake_case
 * JSON keys.
 */
package com.dratetec.mobilesdk.crash.internal.network.crashassist.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * A missing refresh_period_seconds key decodes as null.
 */
@Serializable
internal data class UnverifiedPrediction(
    @SerialName("crash_notification_id")
    val crashNotificationId: String,
    @SerialName("refresh_period_seconds")
    val refreshPeriodSeconds: Double? = null
)
