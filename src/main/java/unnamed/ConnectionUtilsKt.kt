/*
 * Turns connection type codes and connection events into readable names and summaries.
 */
package unnamed

fun connectionTypeName(code: Int): String {
    // Codes 0 to 2 have names; any other, such as 5, gives "unknown:5".
    return when (code) {
        0 -> {
            "CONNECTION_TYPE_NOT_CONNECTED"
        }
        1 -> {
            "CONNECTION_TYPE_NATIVE"
        }
        2 -> {
            "CONNECTION_TYPE_PROJECTION"
        }
        else -> {
            "unknown:$code"
        }
    }
}
fun ConnectionEvent.buildSummary(ageFormatter: AgeFormatter): ConnectionSummary {
    val formatAge = ageFormatter.formatDelta(time)
    // Combines the raw milliseconds, the formatted age and the type name.
    return ConnectionSummary(time.millis, formatAge, connectionTypeName(connectionType))
}
