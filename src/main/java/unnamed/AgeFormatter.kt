package unnamed

/**
 * Formats how long ago something happened, for the detector's diagnostics (see
 * [DurationFormatter]).
 */
interface AgeFormatter {
    /** Age of an elapsed-realtime reading in nanoseconds; "null" for none. */
    fun formatSince(nano: Long?): String

    /** Age of a detector time stamp; "null" for none. */
    fun formatDelta(clock: DrivingState?): String
}

/** The age of a detector time stamp under the name the geofence-break diagnostics read. */
fun AgeFormatter.format(time: DrivingState?): String = formatDelta(time)
