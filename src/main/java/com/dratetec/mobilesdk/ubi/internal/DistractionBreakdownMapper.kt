/*
 * Converts a nullable distraction API model into a DistractionBreakdown, parsing each string
 * metric to Double.
 */
package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.api.distraction.model.DistractionBreakdown
import com.dratetec.mobilesdk.ubi.internal.network.distraction.model.DistractionDetailApiModel

/**
 * A null receiver or unparsable text gives null metrics, so "12.5" becomes 12.5 and "n/a" becomes
 * null, while driverId is always set from the argument.
 */
internal fun DistractionDetailApiModel?.toDistractionBreakdown(driverId: String) = DistractionBreakdown(
    driverId = driverId,
    focusedTime = this?.focusedTime?.toDoubleOrNull(),
    nonPhoneCallUsage = this?.nonCallPhoneUsage?.toDoubleOrNull(),
    phoneCallHandsFree = this?.phoneCallHandsFree?.toDoubleOrNull(),
    phoneCallInHand = this?.phoneCallInHand?.toDoubleOrNull(),
)
