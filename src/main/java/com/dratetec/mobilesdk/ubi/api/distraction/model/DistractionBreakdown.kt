/*
 * Per-driver distraction figures keyed by driverId, where each measure is a nullable Double.
 */
package com.dratetec.mobilesdk.ubi.api.distraction.model

data class DistractionBreakdown(
    val driverId: String,
    val focusedTime: Double?,
    val nonPhoneCallUsage: Double?,
    val phoneCallHandsFree: Double?,
    val phoneCallInHand: Double?,
)
