/*
 * Turns epoch-second counts into ZonedDateTime values in UTC and parses yyyy-MM-dd text into
 * LocalDate.
 */
package unnamed

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * toLong drops the fraction toward zero, so 1.9 becomes second 1 and -0.5 becomes second 0.
 */
internal fun Double.toUtcDateTime(): ZonedDateTime = Instant.ofEpochSecond(toLong()).atZone(ZoneOffset.UTC)

internal fun Long.toUtcDateTime(): ZonedDateTime = Instant.ofEpochSecond(this).atZone(ZoneOffset.UTC)

/**
 * The zone never moves the instant, so the result equals the one-argument version.
 */
internal fun Long.toUtcDateTime(offset: ZoneId): ZonedDateTime =
    Instant.ofEpochSecond(this).atZone(offset).withZoneSameInstant(ZoneOffset.UTC)

internal fun String.parseIsoDate(): LocalDate = LocalDate.parse(this, DateTimeFormatter.ISO_LOCAL_DATE)
