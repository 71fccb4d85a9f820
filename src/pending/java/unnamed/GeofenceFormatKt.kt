package unnamed

/**
 * Formats one [Geofence3] as a single human-readable line.
 */
fun Geofence3.formatGeofence(): String {
    return "OsGeofence(requestId=$requestId)"
}

/**
 * Formats a [GeofencingEvent2] as a single human-readable line, including the age
 * of its triggering location.
 */
fun GeofencingEvent2.formatGeofencingEvent(): String {
    // Null location, geofences or error are tolerated; error appears only when hasError() is true.
    return "OsGeofencingEvent(" +
            "age=${formatAge(triggeringLocation()?.age())}, " +
            "transition=${transitionName(transition())}, " +
            "geofences=${geofences()?.map { it.requestId }}, " +
            "triggeringLocation=${triggeringLocation()}" +
            (if (hasError()) ", error=${error()}" else "") +
            ")"
}

/** Names a geofence transition code. */
fun transitionName(transition: Int): String =
    when (transition) {
        // Codes 1, 2 and 4 are single bits; combined values such as 3 print "?".
        1 -> "ENTER"
        2 -> "EXIT"
        4 -> "DWELL"
        else -> "?"
    }
