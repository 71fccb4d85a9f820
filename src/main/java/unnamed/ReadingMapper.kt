/*
 * Turns system and manual geofence-break events into GeofenceBreakDiagnosticEvent records tagged
 * "system" or "manual". Both paths share private helpers that build a Geofence4 summary from
 * geofence data and a LocationDiagnostic from an Android Location. Every timestamp is formatted
 * through the supplied AgeFormatter.
 */
package unnamed

import android.location.Location

fun ChargingEvent.toSystemReading(
    ageFormatter: AgeFormatter,
): GeofenceBreakDiagnosticEvent {
    val eventMillis = time.millis
    val eventAge = ageFormatter.format(time)
    // The full geofence gives a summary with its radius; when only the id is known, the summary
    // gets a null radius.
    val geofenceSummary =
        geofence?.let { geofenceInfo ->
            toSummaryFromInfo(
                geofenceInfo,
                ageFormatter,
            )
        } ?: toSummaryFromBase(geofenceId, ageFormatter)
    val triggeringLocation = toLocation(location, ageFormatter)
    // This is null if the event has no geofence, or that geofence has no location or coordinates;
    // otherwise it is the distance from the geofence's location to where the event fired.
    val distanceFromCenter =
        geofence
            ?.location
            ?.latLng
            ?.distanceTo(this.location.toLatLng())
    return GeofenceBreakDiagnosticEvent(
        eventMillis,
        eventAge,
        geofenceSummary,
        triggeringLocation,
        "system",
        distanceFromCenter,
    )
}

/**
 * Here the triggering geofence is not optional, so the summary always includes its radius and the
 * distance is computed unconditionally.
 */
fun ManualGeofenceBreakEvent.toManualReading(
    ageFormatter: AgeFormatter,
): GeofenceBreakDiagnosticEvent =
    GeofenceBreakDiagnosticEvent(
        time.millis,
        ageFormatter.format(time),
        toSummaryFromInfo(triggeringGeofence, ageFormatter),
        toLocation(triggeringLocation, ageFormatter),
        "manual",
        triggeringGeofence.location.latLng.distanceTo(triggeringLocation.toLatLng()),
    )

private fun toSummaryFromInfo(
    geofence: Geofence2,
    ageFormatter: AgeFormatter,
) = Geofence4(
    geofence.geofenceId.type.describeParkingMode(),
    geofence.radius,
    ageFormatter.format(geofence.geofenceId.plantTime),
)

private fun toSummaryFromBase(
    geofenceId: GeofenceId,
    ageFormatter: AgeFormatter,
) = Geofence4(
    geofenceId.type.describeParkingMode(),
    null,
    ageFormatter.format(geofenceId.plantTime),
)

/**
 * A location with no provider is shown as "?".
 */
private fun toLocation(
    location: Location,
    ageFormatter: AgeFormatter,
) = LocationDiagnostic(
    location.provider ?: "?",
    ageFormatter.format(locationTime(location)),
    locationSpeed(
        location,
    ),
    locationAccuracy(
        location,
    ),
)
