package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.api.distraction.model.DistractionBreakdown
import com.dratetec.mobilesdk.ubi.internal.network.distraction.model.DistractionDetailApiModel

internal fun DistractionDetailApiModel?.toDistractionBreakdown(driverId: String) = DistractionBreakdown(
    driverId = driverId,
    focusedTime = this?.focusedTimeCopy?.toDoubleOrNull(),
    phoneCall = this?.nonCallPhoneUsageCopy?.toDoubleOrNull(),
    phoneCallHandsFree = this?.phoneCallHandsFreeCopy?.toDoubleOrNull(),
    phoneCallInHand = this?.phoneCallInHandCopy?.toDoubleOrNull(),
)
