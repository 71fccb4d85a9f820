@file:JvmName("TripOverviewKt")

package com.dratetec.mobilesdk.ubi.api.trip.model

import com.dratetec.mobilesdk.ubi.internal.TripModeResolver

/**
 * The operator mode resolved from the prediction and the correction.
 */
val TripOverview.operatorMode: OperatorMode
    get() = TripModeResolver.resolveOperatorMode(
        operatorModePrediction,
        operatorModeCorrection
    )

/**
 * The transit mode resolved from the operator mode and the transit mode prediction and correction.
 */
val TripOverview.transitMode: TransitMode
    get() = TripModeResolver.resolveTransitMode(operatorMode,
                                                operatorModeCorrection,
                                                transitModePrediction,
                                                transitModeCorrection)
