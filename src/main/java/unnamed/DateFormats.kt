/*
 * Formats ZonedDateTime values as fixed US-English strings after shifting each to the device's
 * default time zone. Four shared formatters hold the patterns, and one extension function per
 * formatter converts and formats. Locale.US keeps month, weekday and AM/PM names in English
 * whatever the device locale.
 */
package unnamed

import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

val shortDateTimeFormatter = DateTimeFormatter.ofPattern(
    "MMM d, yyyy, h:mm a",
    Locale.US
)

val longDateFormatter = DateTimeFormatter.ofPattern(
    "MMMM d, yyyy",
    Locale.US
)

val timeFormatter = DateTimeFormatter.ofPattern(
    "h:mm a",
    Locale.US
)

val weekdayFormatter = DateTimeFormatter.ofPattern(
    "EEE",
    Locale.US
)

fun ZonedDateTime.formatLongDate(): String {
    // Converting the zone keeps the instant but changes the printed fields, so output shows local
    // wall-clock time rather than the value's own zone.
    return this
        .withZoneSameInstant(ZoneId.systemDefault())
        .format(longDateFormatter)
}

fun ZonedDateTime.formatShortDateTime(): String {
    return this
        .withZoneSameInstant(ZoneId.systemDefault())
        .format(shortDateTimeFormatter)
}

fun ZonedDateTime.formatWeekday(): String {
    return this
        .withZoneSameInstant(ZoneId.systemDefault())
        .format(weekdayFormatter)
}

fun ZonedDateTime.formatTime(): String {
    return this
        .withZoneSameInstant(ZoneId.systemDefault())
        .format(timeFormatter)
}
