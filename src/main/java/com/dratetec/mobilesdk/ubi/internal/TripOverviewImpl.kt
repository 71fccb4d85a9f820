/*
 * Immutable data class implementing the public TripOverview with plain constructor properties, so
 * equals, hashCode and copy come from the data class.
 */
package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.api.trip.model.Address
import com.dratetec.mobilesdk.ubi.api.trip.model.OperatorMode
import com.dratetec.mobilesdk.ubi.api.trip.model.TransitMode
import com.dratetec.mobilesdk.ubi.api.trip.model.TripEvent
import com.dratetec.mobilesdk.ubi.api.trip.model.TripEventType
import com.dratetec.mobilesdk.ubi.api.trip.model.TripOverview

import java.time.ZonedDateTime

/**
 * Operator and transit modes are each held as a prediction and a correction side by side. Distance
 * is in meters as a Double, and eventSummary is stored as given, not derived from tripEvents here.
 */
internal data class TripOverviewImpl(
    override val id: String,
    override val startAddress: Address,
    override val endAddress: Address,
    override val startTime: ZonedDateTime,
    override val endTime: ZonedDateTime,
    override val operatorModePrediction: OperatorMode,
    override val operatorModeCorrection: OperatorMode,
    override val transitModePrediction: TransitMode,
    override val transitModeCorrection: TransitMode,
    override val didPassengerUseDriversPhone: Boolean,
    override val distanceInMeters: Double,
    override val isFocusedDrive: Boolean,
    override val isLowBatteryRecording: Boolean,
    override val tripEvents: List<TripEvent>,
    override val eventSummary: Map<TripEventType, Int>
) : TripOverview
