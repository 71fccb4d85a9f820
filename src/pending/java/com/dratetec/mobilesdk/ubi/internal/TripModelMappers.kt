package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.api.trip.model.Address
import com.dratetec.mobilesdk.ubi.internal.database.model.TripEntity
import com.dratetec.mobilesdk.ubi.internal.database.model.TripEventEntity
import com.dratetec.mobilesdk.ubi.internal.database.model.TripEventSummaryEntity
import com.dratetec.mobilesdk.ubi.internal.database.model.TripLocationEntity
import com.dratetec.mobilesdk.ubi.internal.network.trip.model.AddressApiModel
import com.dratetec.mobilesdk.ubi.internal.network.trip.model.DingsApiModel
import com.dratetec.mobilesdk.ubi.internal.network.trip.model.DiscreteDingApiModel
import com.dratetec.mobilesdk.ubi.internal.network.trip.model.IntervalDingApiModel
import com.dratetec.mobilesdk.ubi.internal.network.trip.model.OperatorModeApiModel
import com.dratetec.mobilesdk.ubi.internal.network.trip.model.TransitModeApiModel
import com.dratetec.mobilesdk.ubi.internal.network.trip.model.TripApiModel
import com.dratetec.mobilesdk.ubi.internal.network.trip.model.TripLocationApiModel

import org.json.JSONObject

import unnamed.toUtcDateTime
import unnamed.toUtcDateTimeFromLong

/* Mappers from network API models to their database entities and other types. */

fun AddressApiModel.toAddress() = Address(city, country, state)

fun OperatorModeApiModel.toOperatorMode() =
    when (this) {
        // The when has no else branch, so a new API constant must be mapped here before this
        // compiles.
        OperatorModeApiModel.UNSET -> TripRole.UNSET
        OperatorModeApiModel.UNKNOWN -> TripRole.UNKNOWN
        OperatorModeApiModel.DRIVER -> TripRole.DRIVER
        OperatorModeApiModel.PASSENGER -> TripRole.PASSENGER
    }

fun TransitModeApiModel.toTransitMode() =
    when (this) {
        // The when has no else branch, so a new API constant must be mapped here before this
        // compiles.
        TransitModeApiModel.UNSET -> TransitModeKind.UNSET
        TransitModeApiModel.UNKNOWN -> TransitModeKind.UNKNOWN
        TransitModeApiModel.CAR -> TransitModeKind.CAR
        TransitModeApiModel.PUBLIC_TRANSIT -> TransitModeKind.PUBLIC_TRANSIT
        TransitModeApiModel.TRAIN -> TransitModeKind.TRAIN
        TransitModeApiModel.BUS -> TransitModeKind.BUS
        TransitModeApiModel.SUBWAY -> TransitModeKind.SUBWAY
        TransitModeApiModel.BIKE -> TransitModeKind.BIKE
        TransitModeApiModel.MOTORCYCLE -> TransitModeKind.MOTORCYCLE
        TransitModeApiModel.FOOT -> TransitModeKind.FOOT
        TransitModeApiModel.AIRPLANE -> TransitModeKind.AIRPLANE
        // All three rideshare variants collapse into a single kind.
        TransitModeApiModel.RIDESHARE,
        TransitModeApiModel.RIDESHARE_UBER,
        TransitModeApiModel.RIDESHARE_LYFT -> TransitModeKind.RIDESHARE
        TransitModeApiModel.PASSENGER -> TransitModeKind.PASSENGER
        TransitModeApiModel.OTHER -> TransitModeKind.OTHER
    }

fun TripApiModel.toTrip() =
    TripEntity(
        id = tripIdValue,
        startAddress = startAddress.toAddress(),
        endAddress = endAddress.toAddress(),
        startTime = startTimeSeconds.toUtcDateTime(),
        endTime = endTimeSeconds.toUtcDateTime(),
        operatorModePredicted = operatorModePrediction.mode.toOperatorMode(),
        operatorModeCorrected = correctionsValue.operatorModeCorrection.toOperatorMode(),
        transitModePredicted = transitMode.mode.toTransitMode(),
        transitModeCorrected = correctionsValue.transitModeCorrection.toTransitMode(),
        isDriversPhoneUsedCorrected = correctionsValue.didPassengerUseDriversPhone,
        distanceMeters = distanceMeters,
        isFocused = isFocusedDrive,
        isPowerSaving = isPowerSaving,
        customData =
            JSONObject().apply {
                // The key is written only when a value is present; otherwise customData is the
                // empty object "{}".
                phoneUsagePercent?.also {
                    put("phone_usage_percent", it.toDouble())
                }
            }.toString()
    ).apply {
        // Locations are set before events because the event mapping reads this `locations`
        // property as its route.
        locations = sensors?.gpsList?.map { it.toTripLocation() }.orEmpty()
        // Inside apply, `this` is the TripEntity, so the API model's id is reached through the
        // toTrip label.
        events = dings?.toTripEvents(tripId = this@toTrip.tripIdValue, route = locations).orEmpty()
        eventSummaries = dings?.toEventSummaries(tripId = this@toTrip.tripIdValue).orEmpty()
    }

fun TripLocationApiModel.toTripLocation() =
    TripLocationEntity(
        locationIdAlt = "$latitude$longitude$speed$timeAsUnixEpoch",
        latitude = latitude,
        longitude = longitude,
        speed = speed,
        timeAsUnixEpochAlt = timeAsUnixEpoch
    )

/**
 * Absent ding categories are skipped, and the rest are merged into one list in the order shown.
 */
fun DingsApiModel.toTripEvents(tripId: String, route: List<TripLocationEntity>) =
    listOfNotNull(
        accelerationValue?.toDiscreteEvents(
            tripId,
            "ACCELERATION",
            route
        ),
        dangerousManeuversValue?.toDiscreteEvents(
            tripId,
            "DANGEROUSMANEUVER",
            route
        ),
        distractionValue?.toIntervalEvents(
            tripId,
            "DISTRACTION",
            route
        ),
        harshBrakesValue?.toDiscreteEvents(tripId, "BRAKE", route),
        hrdtValue?.toIntervalEvents(tripId, "HRDT", route),
        nonCallPhoneUsageValue?.toIntervalEvents(
            tripId,
            "NON_CALL_PHONE_USAGE",
            route
        ),
        phoneCallHandsFreeValue?.toIntervalEvents(
            tripId,
            "PHONE_CALL_HANDS_FREE",
            route
        ),
        phoneCallInHandValue?.toIntervalEvents(
            tripId,
            "PHONE_CALL_IN_HAND",
            route
        ),
        speedingField?.toIntervalEvents(tripId, "SPEEDING", route)
    ).flatten()

fun DiscreteDingApiModel.toDiscreteEvents(
    tripId: String,
    type: String,
    route: List<TripLocationEntity>
): List<TripEventEntity> {

    val routeExists = route.isNotEmpty()
    // Binary search needs ascending timestamps, so the route is sorted by time first; the input
    // list may arrive in any order.
    val routeSorted = route.sortedBy { it.timeAsUnixEpochAlt }

    return items.map { itemTime ->
        val startLocation =
            StartLocation(
                startTime = itemTime.toUtcDateTime(),
                startLocationId =
                    if (routeExists) {
                        // An empty route has no index to read, so the start location id is only
                        // looked up when at least one location exists.
                        routeSorted[routeSorted.findNearestLocationIndex(timestamp = itemTime)].locationIdAlt
                    } else {
                        null
                    }
            )
        TripEventEntity(
            id = "$tripId$type${startLocation.startTime}",
            tripId = tripId,
            startLocationId = startLocation.startLocationId,
            eventType = type.toEventType(),
            startTime = startLocation.startTime,
            endTime = null
        )
    }
}

fun IntervalDingApiModel.toIntervalEvents(
    tripId: String,
    type: String,
    route: List<TripLocationEntity>
): List<TripEventEntity> {

    val routeExists = route.isNotEmpty()
    val routeSorted = route.sortedBy { it.timeAsUnixEpochAlt }

    return items.map { item ->
        val itemStartTime = item.startValue.toLong().toUtcDateTimeFromLong()
        // A missing end time falls back to the start time, so the event is treated as zero-length
        // and its id still has both parts.
        val itemEndTime = item.endOrNull?.let { it.toLong().toUtcDateTimeFromLong() } ?: itemStartTime

        val startLocation: TripLocationEntity?
        val relatedLocations: List<TripLocationEntity>

        if (routeExists) {
            val startLocationIndex = routeSorted.findNearestLocationIndex(timestamp = item.startValue)
            // Without an end time, the related locations run from the start location to the last
            // location of the route.
            val endLocationIndex =
                item.endOrNull?.let {
                    // The end search starts at the start index, so the end index is never below it
                    // and the subList range stays valid.
                    routeSorted.findNearestLocationIndex(timestamp = it.toDouble(), fromIndex = startLocationIndex)
                } ?: routeSorted.lastIndex

            startLocation = routeSorted[startLocationIndex]

            relatedLocations =
                routeSorted.subList(
                    startLocationIndex,
                    endLocationIndex + 1 // Exclusive toIndex, adjust by +1
                )
        } else {
            startLocation = null
            relatedLocations = emptyList()
        }

        TripEventEntity(
            id = "$tripId$type$itemStartTime$itemEndTime",
            tripId = tripId,
            startLocationId = startLocation?.locationIdAlt,
            eventType = type.toEventType(),
            startTime = itemStartTime,
            endTime = itemEndTime
        ).apply {
            locations = relatedLocations
        }
    }
}

fun DiscreteDingApiModel.toDiscreteEventSummary(tripId: String, type: String) =
    TripEventSummaryEntity(tripId = tripId, eventType = type.toEventType(), summary = total)

fun IntervalDingApiModel.toIntervalEventSummary(tripId: String, type: String) =
    TripEventSummaryEntity(tripId = tripId, eventType = type.toEventType(), summary = total)

fun DingsApiModel.toEventSummaries(tripId: String) =
    listOfNotNull(
        accelerationValue?.toDiscreteEventSummary(tripId, "ACCELERATION"),
        dangerousManeuversValue?.toDiscreteEventSummary(
            tripId,
            "DANGEROUSMANEUVER"
        ),
        distractionValue?.toIntervalEventSummary(tripId, "DISTRACTION"),
        harshBrakesValue?.toDiscreteEventSummary(tripId, "BRAKE"),
        hrdtValue?.toIntervalEventSummary(tripId, "HRDT"),
        nonCallPhoneUsageValue?.toIntervalEventSummary(
            tripId,
            "NON_CALL_PHONE_USAGE"
        ),
        phoneCallHandsFreeValue?.toIntervalEventSummary(
            tripId,
            "PHONE_CALL_HANDS_FREE"
        ),
        phoneCallInHandValue?.toIntervalEventSummary(
            tripId,
            "PHONE_CALL_IN_HAND"
        ),
        speedingField?.toIntervalEventSummary(tripId, "SPEEDING")
    )

/* Index of the route location whose timestamp is nearest to the given one. */
private fun List<TripLocationEntity>.findNearestLocationIndex(
    timestamp: Double,
    fromIndex: Int = 0,
    toIndex: Int = size
): Int =
    map { it.timeAsUnixEpochAlt }.binarySearchNearest(
        timestamp,
        { left, right -> left.compareTo(right) },
        { lookupValue, leftValue, rightValue -> rightValue - lookupValue < lookupValue - leftValue },
        fromIndex,
        toIndex
    )

/**
 * Every type string passed here must equal some DrivingEventType value; any other string throws
 * IllegalStateException.
 */
private fun String.toEventType() = checkNotNull(eventTypeLookup(this)) { "Unexpected trip event type: $this" }

/**
 * The map is built once from the enum values; if two entries share a value, associateBy keeps the
 * last one.
 */
private val eventTypeLookup = DrivingEventType.values().associateBy { it.value }::get
