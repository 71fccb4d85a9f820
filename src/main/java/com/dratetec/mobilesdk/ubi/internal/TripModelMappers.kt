/*
 * Converts a downloaded trip into database entities: a TripApiModel becomes a TripEntity carrying
 * addresses, UTC start and end times, role and transit-mode values, a JSON customData string, GPS
 * locations, events and per-type event summaries. Each event is tied to route locations by a
 * binary search for the nearest timestamp in a copy of the route sorted by time. Locations have to
 * be stored on the entity before events are built, because event mapping reads them back with
 * getLocations(). Event type strings are resolved to DrivingEventType by value, and an unknown
 * string throws.
 */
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
import com.dratetec.mobilesdk.ubi.internal.searchNearestIndex as binarySearchNearest

import unnamed.toUtcDateTime
import unnamed.toUtcDateTime as toUtcDateTimeFromLong

/* Mappers from network API models to their database entities and other types. */

internal fun AddressApiModel.toAddress() = Address(city, country, state)

/**
 * The exhaustive when has no else branch, so adding a constant to OperatorModeApiModel stops
 * compilation until it is mapped here.
 */
internal fun OperatorModeApiModel.toOperatorMode() =
    when (this) {
        OperatorModeApiModel.UNSET -> TripRole.UNSET
        OperatorModeApiModel.UNKNOWN -> TripRole.UNKNOWN
        OperatorModeApiModel.DRIVER -> TripRole.DRIVER
        OperatorModeApiModel.PASSENGER -> TripRole.PASSENGER
    }

/**
 * Each constant maps to the TripRole-style kind of the same name, except the three ride-share
 * constants, which all become RIDESHARE, so the distinction between them is not kept.
 */
fun TransitModeApiModel.toTransitMode() =
    when (this) {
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
        TransitModeApiModel.RIDESHARE,
        TransitModeApiModel.RIDESHARE_UBER,
        TransitModeApiModel.RIDESHARE_LYFT -> TransitModeKind.RIDESHARE
        TransitModeApiModel.PASSENGER -> TransitModeKind.PASSENGER
        TransitModeApiModel.OTHER -> TransitModeKind.OTHER
    }

/**
 * The start and end times are given in seconds and are stored as UTC date-times. The predicted and
 * corrected operator and transit modes are kept as separate fields.
 */
internal fun TripApiModel.toTripEntity() =
    TripEntity(
        id = tripId,
        startAddress = startAddress.toAddress(),
        endAddress = endAddress.toAddress(),
        startTime = startTimeSeconds.toUtcDateTime(),
        endTime = endTimeSeconds.toUtcDateTime(),
        operatorModePrediction = operatorModePrediction.friendlyPrediction.toOperatorMode(),
        operatorModeCorrection = corrections.operatorMode.toOperatorMode(),
        transitModePrediction = transitMode.friendlyPrediction.toTransitMode(),
        transitModeCorrection = corrections.transitMode.toTransitMode(),
        didPassengerUseDriversPhone = corrections.didPassengerUseDriversPhone,
        distanceInMeters = distanceMeters,
        isFocusedDrive = focusedDrive,
        isLowBatteryRecording = powerSaving,
        customData =
            JSONObject().apply {
                // The key is only written when a value is present, so a trip without phone usage
                // stores the empty object "{}".
                phoneUsagePercent?.also {
                    put("phone_usage_percent", it.toDouble())
                }
            }.toString()
    ).apply {
        // This call must come before setEvents, which passes getLocations() as the route. A
        // missing sensors or gps block yields an empty route.
        setLocations(sensors?.gps?.map { it.toTripLocation() }.orEmpty())
        // Inside apply, `this` is the TripEntity, so the API model's id is reached through the
        // toTripEntity label.
        setEvents(dings?.toTripEvents(tripId = this@toTripEntity.tripId, route = getLocations()).orEmpty())
        // Summaries use only each category's total, so they need no route.
        setEventSummaries(dings?.toEventSummaries(tripId = this@toTripEntity.tripId).orEmpty())
    }

/**
 * The id is built from the sample's own latitude, longitude, speed and time with no separator, so
 * mapping the same sample again gives the same id.
 */
internal fun TripLocationApiModel.toTripLocation() =
    TripLocationEntity(
        locationId = "$latitude$longitude$speed$timeAsUnixEpoch",
        latitude = latitude,
        longitude = longitude,
        speed = speed,
        timeAsUnixEpoch = timeAsUnixEpoch
    )

/**
 * Each category present in the response is mapped with a fixed type string. listOfNotNull drops
 * absent categories, and flatten joins the per-category lists in the order written here.
 */
internal fun DingsApiModel.toTripEvents(tripId: String, route: List<TripLocationEntity>) =
    listOfNotNull(
        acceleration?.toDiscreteEvents(
            tripId,
            "ACCELERATION",
            route
        ),
        dangerousManeuvers?.toDiscreteEvents(
            tripId,
            "DANGEROUSMANEUVER",
            route
        ),
        distraction?.toIntervalEvents(
            tripId,
            "DISTRACTION",
            route
        ),
        harshBrakes?.toDiscreteEvents(tripId, "BRAKE", route),
        hrdt?.toIntervalEvents(tripId, "HRDT", route),
        nonCallPhoneUsage?.toIntervalEvents(
            tripId,
            "NON_CALL_PHONE_USAGE",
            route
        ),
        phoneCallHandsFree?.toIntervalEvents(
            tripId,
            "PHONE_CALL_HANDS_FREE",
            route
        ),
        phoneCallInHand?.toIntervalEvents(
            tripId,
            "PHONE_CALL_IN_HAND",
            route
        ),
        speeding?.toIntervalEvents(tripId, "SPEEDING", route)
    ).flatten()

/**
 * Each discrete item is a single timestamp and becomes one event with no end time.
 */
internal fun DiscreteDingApiModel.toDiscreteEvents(
    tripId: String,
    type: String,
    route: List<TripLocationEntity>
): List<TripEventEntity> {

    val routeExists = route.isNotEmpty()
    // The nearest-index search needs ascending times. sortedBy returns a new list, so the caller's
    // route keeps its order.
    val routeSorted = route.sortedBy { it.timeAsUnixEpoch }

    return items.map { itemTime ->
        val startLocation =
            StartLocation(
                startTime = itemTime.toUtcDateTime(),
                startLocationId =
                    if (routeExists) {
                        // The tie-break lambda in findNearestLocationIndex returns true only when
                        // the later neighbour is strictly closer. With route times 20 and 30 and
                        // an item at 25, the differences are 5 and 5, so the lambda returns false.
                        routeSorted[routeSorted.findNearestLocationIndex(timestamp = itemTime)].locationId
                    } else {
                        // Without a route, the event is stored with no start location.
                        null
                    }
            )
        // The id combines trip, type and start time, so two items of the same type at the same
        // time get the same id.
        TripEventEntity(
            eventId = "$tripId$type${startLocation.startTime}",
            tripId = tripId,
            startLocationId = startLocation.startLocationId,
            type = type.toEventType(),
            startTime = startLocation.startTime,
            endTime = null
        )
    }
}

/**
 * Interval items have a start and an optional end. Each becomes an event that carries the run of
 * route locations it covers.
 */
internal fun IntervalDingApiModel.toIntervalEvents(
    tripId: String,
    type: String,
    route: List<TripLocationEntity>
): List<TripEventEntity> {

    val routeExists = route.isNotEmpty()
    val routeSorted = route.sortedBy { it.timeAsUnixEpoch }

    return items.map { item ->
        val itemStartTime = item.start.toLong().toUtcDateTimeFromLong()
        // When the end is missing, the event has zero length, starting and ending at the same
        // time.
        val itemEndTime = item.end?.let { it.toLong().toUtcDateTimeFromLong() } ?: itemStartTime

        val startLocation: TripLocationEntity?
        val relatedLocations: List<TripLocationEntity>

        if (routeExists) {
            val startLocationIndex = routeSorted.findNearestLocationIndex(timestamp = item.start)
            // Without an end time, the event covers the rest of the route from its start location.
            val endLocationIndex =
                item.end?.let {
                    // The search starts at the start location's index, so the end index is not
                    // looked for before the start.
                    routeSorted.findNearestLocationIndex(timestamp = it.toDouble(), fromIndex = startLocationIndex)
                } ?: routeSorted.lastIndex

            startLocation = routeSorted[startLocationIndex]

            // Example: with sorted times 10, 20, 30, 40, a start of 18 and an end of 33, the
            // indexes are 1 and 2, so subList(1, 3) holds the locations at 20 and 30.
            relatedLocations =
                routeSorted.subList(
                    startLocationIndex,
                    endLocationIndex + 1 // Exclusive toIndex, adjust by +1
                )
        } else {
            // With no route, the event keeps its times but links to no locations.
            startLocation = null
            relatedLocations = emptyList()
        }

        TripEventEntity(
            eventId = "$tripId$type$itemStartTime$itemEndTime",
            tripId = tripId,
            startLocationId = startLocation?.locationId,
            type = type.toEventType(),
            startTime = itemStartTime,
            endTime = itemEndTime
        ).apply {
            // The locations are not a constructor parameter, so they are set on the built entity.
            locations = relatedLocations
        }
    }
}

/**
 * A summary holds only the category's total count, with no per-item data.
 */
internal fun DiscreteDingApiModel.toDiscreteEventSummary(tripId: String, type: String) =
    TripEventSummaryEntity(tripId = tripId, eventType = type.toEventType(), summary = total)

internal fun IntervalDingApiModel.toIntervalEventSummary(tripId: String, type: String) =
    TripEventSummaryEntity(tripId = tripId, eventType = type.toEventType(), summary = total)

/**
 * These type strings must match the ones in toTripEvents, so that events and summaries of one
 * category resolve to the same DrivingEventType.
 */
internal fun DingsApiModel.toEventSummaries(tripId: String) =
    listOfNotNull(
        acceleration?.toDiscreteEventSummary(tripId, "ACCELERATION"),
        dangerousManeuvers?.toDiscreteEventSummary(
            tripId,
            "DANGEROUSMANEUVER"
        ),
        distraction?.toIntervalEventSummary(tripId, "DISTRACTION"),
        harshBrakes?.toDiscreteEventSummary(tripId, "BRAKE"),
        hrdt?.toIntervalEventSummary(tripId, "HRDT"),
        nonCallPhoneUsage?.toIntervalEventSummary(
            tripId,
            "NON_CALL_PHONE_USAGE"
        ),
        phoneCallHandsFree?.toIntervalEventSummary(
            tripId,
            "PHONE_CALL_HANDS_FREE"
        ),
        phoneCallInHand?.toIntervalEventSummary(
            tripId,
            "PHONE_CALL_IN_HAND"
        ),
        speeding?.toIntervalEventSummary(tripId, "SPEEDING")
    )

/* Index of the route location whose timestamp is nearest to the given one. */
private fun List<TripLocationEntity>.findNearestLocationIndex(
    timestamp: Double,
    fromIndex: Int = 0,
    toIndex: Int = size
): Int =
    map { it.timeAsUnixEpoch }.binarySearchNearest(
        timestamp,
        { left, right -> left.compareTo(right) },
        { lookupValue, leftValue, rightValue -> rightValue - lookupValue < lookupValue - leftValue },
        fromIndex,
        toIndex
    )

/**
 * checkNotNull throws IllegalStateException, so a single unmapped type string makes the whole trip
 * conversion fail.
 */
private fun String.toEventType() = checkNotNull(eventTypeLookup(this)) { "Unexpected trip event type: $this" }

/**
 * The map is built once and keyed by each constant's value. The bound ::get reference turns it
 * into a function from String to DrivingEventType that returns null for an unknown key.
 */
private val eventTypeLookup = DrivingEventType.values().associateBy { it.value }::get
