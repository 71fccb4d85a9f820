/*
 * Picks the effective operator mode and transit mode of a trip, and a correction wins over the
 * prediction whenever it is not UNSET.
 */
package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.api.trip.model.OperatorMode
import com.dratetec.mobilesdk.ubi.api.trip.model.TransitMode

internal object TripModeResolver {

fun resolveOperatorMode(prediction: OperatorMode, correction: OperatorMode): OperatorMode {
    return if (correction != OperatorMode.UNSET) correction else prediction
}

fun resolveTransitMode(
    operatorMode: OperatorMode,
    operatorModeCorrection: OperatorMode,
    transitModePrediction: TransitMode,
    transitModeCorrection: TransitMode,
) : TransitMode {
    val transitModeFromPrediction =
        when {
            transitModeCorrection != TransitMode.UNSET -> transitModeCorrection
            // Here && binds tighter than ||. For example, operatorMode PASSENGER with correction
            // UNSET and prediction CAR returns CAR at this branch, before the PASSENGER branch is
            // reached.
            operatorMode == OperatorMode.DRIVER || operatorModeCorrection == OperatorMode.UNSET && transitModePrediction == TransitMode.CAR -> TransitMode.CAR
            operatorMode == OperatorMode.PASSENGER -> TransitMode.PASSENGER
            else -> transitModePrediction
        }
    return transitModeFromPrediction
}
}
