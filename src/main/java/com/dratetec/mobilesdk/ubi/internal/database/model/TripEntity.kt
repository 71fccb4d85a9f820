/*
 * Represents one recorded trip row. Addresses, zoned start and end times, predicted and corrected
 * operator and transit modes, distance, flags and custom data are all fixed at construction.
 * Event, event-summary and location rows are attached afterwards through setters, so a loader must
 * build the trip first and call the setters before readers see its children. Getters expose every
 * field, and the companion names the table and its id column.
 */
package com.dratetec.mobilesdk.ubi.internal.database.model

import com.dratetec.mobilesdk.ubi.api.trip.model.Address
import com.dratetec.mobilesdk.ubi.internal.TransitModeKind
import com.dratetec.mobilesdk.ubi.internal.TripRole
import java.time.ZonedDateTime

internal data class TripEntity(
    private val id: String,

    private val startAddress: Address,

    private val endAddress: Address,

    private val startTime: ZonedDateTime,

    private val endTime: ZonedDateTime,

    private val operatorModePrediction: TripRole,

    private val operatorModeCorrection: TripRole,

    private val transitModePrediction: TransitModeKind,

    private val transitModeCorrection: TransitModeKind,

    private val didPassengerUseDriversPhone: Boolean,

    private val distanceInMeters: Double,

    private val isFocusedDrive: Boolean,

    private val isLowBatteryRecording: Boolean,

    private val customData: String,
) {
    // Attached related rows; not part of equals/hashCode.
    private var events = listOf<TripEventEntity>()

    private var eventSummaries = listOf<TripEventSummaryEntity>()

    private var locations = listOf<TripLocationEntity>()

    /**
     * Replaces the stored reference outright, so a later call drops the earlier rows instead of
     * merging with them.
     */
    fun setLocations(tripLocations: List<TripLocationEntity>) {
        locations = tripLocations
    }

    fun setEvents(tripEvents: List<TripEventEntity>) {
        events = tripEvents
    }

    fun setEventSummaries(tripEventSummaries: List<TripEventSummaryEntity>) {
        eventSummaries = tripEventSummaries
    }

    fun getId(): String = id

    fun getStartAddress(): Address = startAddress

    fun getEndAddress(): Address = endAddress

    fun getStartTime(): ZonedDateTime = startTime

    fun getEndTime(): ZonedDateTime = endTime

    /**
     * Prediction and correction are stored side by side, and the entity never chooses between
     * them, so readers decide which one wins.
     */
    fun getOperatorModePrediction(): TripRole = operatorModePrediction

    fun getOperatorModeCorrection(): TripRole = operatorModeCorrection

    fun getTransitModePrediction(): TransitModeKind = transitModePrediction

    fun getTransitModeCorrection(): TransitModeKind = transitModeCorrection

    fun getDidPassengerUseDriversPhone(): Boolean = didPassengerUseDriversPhone

    fun getDistanceInMeters(): Double = distanceInMeters

    fun getCustomData(): String = customData

    fun isFocusedDrive(): Boolean = isFocusedDrive

    fun isLowBatteryRecording(): Boolean = isLowBatteryRecording

    /**
     * Stays empty until setLocations runs. copy() also starts it empty, because only constructor
     * properties are carried over.
     */
    fun getLocations(): List<TripLocationEntity> = locations

    fun getEvents(): List<TripEventEntity> = events

    fun getEventSummaries(): List<TripEventSummaryEntity> = eventSummaries

    companion object {
        internal const val TABLE_NAME = "trips"
        /**
         * Matches the name of the id property.
         */
        internal const val COL_TRIP_ID = "id"
    }
}
