/*
 * Converts stored trip rows into the public trip models. Trip() is the entry point: it builds the
 * overview through toTripOverview and buildTripOverview. It turns events that have a location into
 * TripEventDetail and maps route points to android Location objects. The enum mappers translate
 * internal kinds one to one. An optional set of event types filters both events and summaries, and
 * null means everything is kept.
 */
package com.dratetec.mobilesdk.ubi.internal

import android.location.Location

import com.dratetec.mobilesdk.ubi.api.trip.model.OperatorMode
import com.dratetec.mobilesdk.ubi.api.trip.model.TransitMode
import com.dratetec.mobilesdk.ubi.api.trip.model.Trip
import com.dratetec.mobilesdk.ubi.api.trip.model.TripEventDetail
import com.dratetec.mobilesdk.ubi.api.trip.model.TripEventType
import com.dratetec.mobilesdk.ubi.api.trip.model.TripOverview
import com.dratetec.mobilesdk.ubi.internal.database.model.TripEntity
import com.dratetec.mobilesdk.ubi.internal.database.model.TripEventSummaryEntity
import com.dratetec.mobilesdk.ubi.internal.database.model.TripLocationEntity

import org.json.JSONObject

import unnamed.toMap

/**
 * Reads the entity, the summaries and the events from this model, and leaves all mapping to
 * buildTripOverview.
 */
internal fun TripOverviewDataModel.toTripOverview(eventFilter: Set<TripEventType>?): TripOverview {
    return buildTripOverview(
        trip = this.getOverview(),
        eventSummary = this.getEventSummary(),
        events = this.getTripEvents(),
        eventFilter = eventFilter,
    )
}

/**
 * The filter applies to both lists separately. For example, a filter of {SPEEDING} keeps only
 * speeding events and only the SPEEDING summary entry, while an empty set removes all of them.
 */
internal fun buildTripOverview(
    trip: TripEntity,
    eventSummary: List<TripEventSummaryEntity>,
    events: List<TripEventDataModel>,
    eventFilter: Set<TripEventType>?
): TripOverview = TripOverviewImpl(
    id = trip.getId(),
    startAddress = trip.getStartAddress(),
    endAddress = trip.getEndAddress(),
    startTime = trip.getStartTime(),
    endTime = trip.getEndTime(),
    operatorModePrediction = trip.getOperatorModePrediction().toOperatorMode(),
    operatorModeCorrection = trip.getOperatorModeCorrection().toOperatorMode(),
    transitModePrediction = trip.getTransitModePrediction().toTransitMode(),
    transitModeCorrection = trip.getTransitModeCorrection().toTransitMode(),
    didPassengerUseDriversPhone = trip.getDidPassengerUseDriversPhone(),
    distanceInMeters = trip.getDistanceInMeters(),
    isFocusedDrive = trip.isFocusedDrive(),
    isLowBatteryRecording = trip.isLowBatteryRecording(),
    tripEvents = events
        .map { event -> event.toEventDataModel() }
        .filter { event -> eventFilter?.contains(event.type) ?: true },
    eventSummary = eventSummary
        .toEventSummaryMap()
        .filter { (eventType, _) -> eventFilter?.contains(eventType) ?: true },
)

/**
 * Requires a start location and throws IllegalStateException without one, so callers must drop
 * such events first, as Trip() does. Interval points are sorted by time before they are returned.
 */
internal fun TripEventDataModel.toTripEventDetail(): TripEventDetail {
    return if (startLocation != null)
        TripEventDetail(
            type = entity.type.toTripEventType(),
            startTime = entity.startTime,
            endTime = entity.endTime,
            startLocation = startLocation.toLocation(),
            intervalLocationPoints = this.intervalLocationPoints
                .map { it.toLocation() }
                .sortedBy { it.time },
        )
    else
        error("start location cannot be null here")
}

/**
 * The inner Trip(...) call receives a TripOverview, not a TripDetailsDataModel, so it resolves to
 * a different Trip overload instead of recursing. The overview keeps events that lack a start
 * location while tripEvents drops them, so the two event lists can differ in length. Events are
 * ordered by startTime and route points by time.
 */
internal fun Trip(
    data: TripDetailsDataModel,
    eventFilter: Set<TripEventType>?
): Trip {
    // Events are filtered by type before mapping, and events without a start location are skipped.
    // customDataValue must be JSON object text, or JSONObject throws JSONException.
    return Trip(
        data = data.entity.toTripOverview(eventFilter),
        tripEvents = data.entity.getTripEvents()
            .filter { it.startLocation != null }
            .filter { eventFilter?.contains(it.entity.type.toTripEventType()) ?: true }
            .map { it.toTripEventDetail() }
            .sortedBy { it.startTime },
        route = data.route
            .map { it.toLocation() }
            .sortedBy { it.time },
        customData = JSONObject(data.entity.getOverview().getCustomData())
            .toMap(),
    )
}

/**
 * associate keeps the last summary when two rows map to the same event type.
 */
internal fun List<TripEventSummaryEntity>.toEventSummaryMap() =
    this.associate { it.eventType.toTripEventType() to it.summary }

/**
 * Keeps only the type and the times, so events need no start location here.
 */
internal fun TripEventDataModel.toEventDataModel(): TripEventImpl =
    TripEventImpl(
        type = entity.type.toTripEventType(),
        startTime = entity.startTime,
        endTime = entity.endTime,
    )

/**
 * The when has no else branch, so adding a TransitModeKind constant stops compilation until it
 * gets a mapping here.
 */
internal fun TransitModeKind.toTransitMode(): TransitMode =
    when (this) {
        TransitModeKind.UNSET -> TransitMode.UNSET
        TransitModeKind.UNKNOWN -> TransitMode.UNKNOWN
        TransitModeKind.CAR -> TransitMode.CAR
        TransitModeKind.PUBLIC_TRANSIT -> TransitMode.PUBLIC_TRANSIT
        TransitModeKind.TRAIN -> TransitMode.TRAIN
        TransitModeKind.BUS -> TransitMode.BUS
        TransitModeKind.SUBWAY -> TransitMode.SUBWAY
        TransitModeKind.BIKE -> TransitMode.BIKE
        TransitModeKind.MOTORCYCLE -> TransitMode.MOTORCYCLE
        TransitModeKind.FOOT -> TransitMode.FOOT
        TransitModeKind.AIRPLANE -> TransitMode.AIRPLANE
        TransitModeKind.RIDESHARE -> TransitMode.RIDESHARE
        TransitModeKind.PASSENGER -> TransitMode.PASSENGER
        TransitModeKind.OTHER -> TransitMode.OTHER
    }

/**
 * Exhaustive like the other mappers, so a new TripRole constant must be added here.
 */
internal fun TripRole.toOperatorMode(): OperatorMode =
    when (this) {
        TripRole.UNSET -> OperatorMode.UNSET
        TripRole.UNKNOWN -> OperatorMode.UNKNOWN
        TripRole.DRIVER -> OperatorMode.DRIVER
        TripRole.PASSENGER -> OperatorMode.PASSENGER
    }


/**
 * Maps each driving event kind one to one, and serves both the event lists and the summary keys.
 */
internal fun DrivingEventType.toTripEventType(): TripEventType =
    when (this) {
        DrivingEventType.ACCELERATION -> TripEventType.ACCELERATION
        DrivingEventType.DANGEROUS_MANEUVER -> TripEventType.DANGEROUS_MANEUVER
        DrivingEventType.DANGEROUS_TIME -> TripEventType.DANGEROUS_TIME
        DrivingEventType.DISTRACTION -> TripEventType.DISTRACTION
        DrivingEventType.HAND_HELD_CALLING -> TripEventType.HAND_HELD_CALLING
        DrivingEventType.HANDS_FREE_CALLING -> TripEventType.HANDS_FREE_CALLING
        DrivingEventType.HARSH_BRAKING -> TripEventType.HARSH_BRAKING
        DrivingEventType.PHONE_HANDLING -> TripEventType.PHONE_HANDLING
        DrivingEventType.SPEEDING -> TripEventType.SPEEDING
    }

/**
 * Sets only latitude, longitude, speed and time, so accuracy, bearing and altitude stay unset.
 * Location.time is in epoch milliseconds, so the route's epoch seconds are scaled by 1000.
 */
internal fun TripLocationEntity.toLocation(): Location =
    Location("Roadlytics").also { location ->
        location.latitude = latitude
        location.longitude = longitude
        // Location.speed is a Float, so the stored speed is narrowed.
        location.speed = speed.toFloat()
        // toLong() cuts off any fraction of a millisecond; for example, 12.3456 s becomes 12345
        // ms.
        location.time = (timeAsUnixEpoch * 1000).toLong()
    }
