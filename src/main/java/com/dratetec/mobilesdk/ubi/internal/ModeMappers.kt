/*
 * Converts the public operator and transit mode enums into their network counterparts, each
 * constant mapping to the one with the same name.
 */
package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.api.trip.model.OperatorMode
import com.dratetec.mobilesdk.ubi.api.trip.model.TransitMode
import com.dratetec.mobilesdk.ubi.internal.network.trip.model.OperatorModeApiModel
import com.dratetec.mobilesdk.ubi.internal.network.trip.model.TransitModeApiModel

/**
 * The when has no else branch, so adding an OperatorMode constant fails compilation until it is
 * mapped here.
 */
internal fun OperatorMode.toOperatorModeApiModel(): OperatorModeApiModel = when (this) {
    OperatorMode.UNSET -> OperatorModeApiModel.UNSET
    OperatorMode.UNKNOWN -> OperatorModeApiModel.UNKNOWN
    OperatorMode.DRIVER -> OperatorModeApiModel.DRIVER
    OperatorMode.PASSENGER -> OperatorModeApiModel.PASSENGER
}

/**
 * UNSET stays UNSET rather than folding into UNKNOWN, and TransitMode.PASSENGER maps to
 * TransitModeApiModel.PASSENGER, separate from OperatorMode.PASSENGER.
 */
internal fun TransitMode.toTransitModeApiModel(): TransitModeApiModel = when (this) {
    TransitMode.UNSET -> TransitModeApiModel.UNSET
    TransitMode.UNKNOWN -> TransitModeApiModel.UNKNOWN
    TransitMode.CAR -> TransitModeApiModel.CAR
    TransitMode.PUBLIC_TRANSIT -> TransitModeApiModel.PUBLIC_TRANSIT
    TransitMode.TRAIN -> TransitModeApiModel.TRAIN
    TransitMode.BUS -> TransitModeApiModel.BUS
    TransitMode.SUBWAY -> TransitModeApiModel.SUBWAY
    TransitMode.BIKE -> TransitModeApiModel.BIKE
    TransitMode.MOTORCYCLE -> TransitModeApiModel.MOTORCYCLE
    TransitMode.FOOT -> TransitModeApiModel.FOOT
    TransitMode.AIRPLANE -> TransitModeApiModel.AIRPLANE
    TransitMode.RIDESHARE -> TransitModeApiModel.RIDESHARE
    TransitMode.PASSENGER -> TransitModeApiModel.PASSENGER
    TransitMode.OTHER -> TransitModeApiModel.OTHER
}
