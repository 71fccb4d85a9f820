package com.dratetec.mobilesdk.ubi.api.trip.model

import java.time.ZonedDateTime

/**
 * High-level overview of an individual trip.
 *
 * Captures start/end timestamps, locations, transit context, and event counters
 * without the bulk data included in the full [Trip] model.
 */
interface TripOverview {
    val id: String
    val startTime: ZonedDateTime
    val endTime: ZonedDateTime
    val distanceInMeters: Double
    val eventSummary: Map<TripEventType, Int>
    val startAddress: Address
    val endAddress: Address
    val transitModePrediction: TransitMode
    /**
     * The transitMode extension resolves this with the prediction and the operator mode.
     */
    val transitModeCorrection: TransitMode
    val operatorModePrediction: OperatorMode
    /**
     * The operatorMode extension resolves this together with operatorModePrediction.
     */
    val operatorModeCorrection: OperatorMode
    /**
     * Trip narrows this to TripEventDetail.
     */
    val tripEvents: List<TripEvent>
    val isFocusedDrive: Boolean
    val isLowBatteryRecording: Boolean
    val didPassengerUseDriversPhone: Boolean
}
