package unnamed

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

/**
 * Utility functions for date formatting, parsing, and validation.
 */
object DateUtils {

    /**
     * This is an anchored digit-count check only. Month and day ranges are not validated, so
     * 99/99/9999 matches.
     */
    val slashDateRegex = Regex(
        """^(\d{2})/(\d{2})/(\d{4})$"""
    )

    val compactDateRegex = Regex(
        """^(\d{2})(\d{2})(\d{4})$"""
    )

    /**
     * Converts an ISO 8601 date string (yyyy-MM-dd) to MM/dd/yyyy.
     * Returns "" for blank, unparseable, or null input.
     */
    fun formatIsoToSlash(dateString: String?): String =
        reformatDate(dateString, createFormat("yyyy-M-d"), createFormat("MM/dd/yyyy"))

    /**
     * Converts an ISO 8601 date string (yyyy-MM-dd) to MMMM d, yyyy.
     * Returns "" for blank, unparseable, or null input.
     */
    fun isoToLongDate(dateString: String?): String =
        reformatDate(dateString, createFormat("yyyy-M-d"), createFormat("MMMM d, yyyy"))

    /**
     * The output has no separators. Month, day and year digits run together, the shape
     * compactDateRegex expects.
     */
    fun isoToCompactDate(dateString: String?): String =
        reformatDate(dateString, createFormat("yyyy-M-dd"), createFormat("MMddyyyy"))

    /** MM/dd/yyyy → MMMM d, yyyy. Returns "" for blank, unparseable, or null input. */
    fun slashToLongDate(dateString: String?): String =
        reformatDate(dateString, createFormat("MM/dd/yyyy"), createFormat("MMMM d, yyyy"))

    /** MMddyyyy → MM/dd/yyyy. Returns "" for blank or unparseable input. */
    fun compactToSlashDate(dateString: String): String =
        reformatDate(dateString, createFormat("MMddyyyy"), createFormat("MM/dd/yyyy"))

    /** MM/dd/yyyy → yyyy-MM-dd. Returns "" for blank, unparseable, or null input. */
    fun slashToIsoDate(dateString: String?): String =
        reformatDate(dateString, createFormat("MM/dd/yyyy"), createFormat("yyyy-MM-dd"))

    /**
     * Formats an ISO date string (yyyy-MM-dd) using a device locale date format.
     * Returns "" for empty, unparseable, or null input.
     */
    fun isoToLocalizedDate(dateString: String?): String {
        // Only null and empty return silently. A blank string reaches the parser, fails, and is
        // logged.
        if (dateString.isNullOrEmpty()) return ""
        val inputFormat = createFormat("yyyy-MM-dd")
        return try {
            val date = inputFormat.parse(dateString)!!
            // Output follows the device's default locale and time zone, unlike the fixed-locale
            // formats from createFormat.
            DateFormat.getDateInstance().format(date)
        } catch (e: Exception) {
            Logger.logExceptionWithParams(e, AnalyticsParams.builder().put("date", dateString).build())
            ""
        }
    }

    /**
     * Reformats [dateString] from [inputFormat] to [outputFormat].
     * Returns "" if [dateString] is blank, null, or cannot be parsed.
     */
    fun reformatDate(
        dateString: String?,
        inputFormat: SimpleDateFormat,
        outputFormat: SimpleDateFormat
    ): String {
        // Blank input returns early without logging. Every other failure, including the exception
        // thrown by !!, is logged with the pattern and the raw string.
        if (dateString.isNullOrBlank()) return ""
        return try {
            val date = inputFormat.parse(dateString)!!
            outputFormat.format(date)
        } catch (e: Exception) {
            Logger.logExceptionWithParams(
                e,
                AnalyticsParams.builder().put("dateFormat", inputFormat.toPattern()).put("date", dateString).build()
            )
            ""
        }
    }

    /**
     * Parses a MM/dd/yyyy date string into a Date.
     *
     * @param date The date string in MM/dd/yyyy format.
     * @param timeZoneId Optional time zone identifier (e.g. "America/Los_Angeles").
     *                   Defaults to the device local time zone if null.
     * @return The parsed Date, or null if parsing fails.
     */
    fun parseSlashDate(date: String, timeZoneId: String?): Date? {
        return try {
            createFormat("MM/dd/yyyy", timeZoneId).parse(date)
        } catch (e: Exception) {
            Logger.logExceptionWithParams(
                e,
                AnalyticsParams.builder().put("date", date).put("timeZoneId", timeZoneId ?: "[null]").build()
            )
            null
        }
    }

    /**
     * Formats a Date as MM/dd/yyyy.
     *
     * @param date The date to format.
     * @param timeZoneId Optional time zone identifier. Defaults to device local time zone.
     * @return The formatted date string.
     */
    fun formatSlashDate(date: Date?, timeZoneId: String?): String {
        if (date == null) return ""
        return try {
            createFormat("MM/dd/yyyy", timeZoneId).format(date)
        } catch (e: Exception) {
            Logger.logException(e)
            ""
        }
    }

    /**
     * Formats a Date as MM/dd/yy (short year format).
     *
     * @param date The date to format.
     * @param timeZoneId Optional time zone identifier. Defaults to device local time zone.
     * @return The formatted date string.
     */
    fun formatShortYearDate(date: Date?, timeZoneId: String?): String {
        if (date == null) return ""
        return try {
            createFormat("MM/dd/yy", timeZoneId).format(date)
        } catch (e: Exception) {
            Logger.logException(e)
            ""
        }
    }

    /**
     * Parses an ISO date string (yyyy-MM-dd) into a Date.
     *
     * @param date The date string in yyyy-MM-dd format.
     * @param timeZoneId Optional time zone identifier. Defaults to device local time zone.
     * @return The parsed Date, or null if parsing fails.
     */
    fun parseIsoDate(date: String, timeZoneId: String?): Date? {
        return try {
            createFormat("yyyy-M-dd", timeZoneId).parse(date)
        } catch (e: Exception) {
            Logger.logExceptionWithParams(e, AnalyticsParams.builder().put("date", date).build())
            null
        }
    }

    /**
     * Returns the current date (with time).
     */
    fun currentDate(): Date = Date()

    /**
     * Returns the current time in milliseconds.
     */
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    /**
     * Calculates the number of days between two dates, rounded to the nearest day.
     * Hours, minutes, seconds, and milliseconds are ignored (reset to 0).
     *
     * @param startDate The starting date.
     * @param endDate The ending date.
     * @return The number of days from [startDate] to [endDate]; negative if [endDate] is earlier.
     */
    fun daysBetween(startDate: Date, endDate: Date): Int {
        // Midnight is taken in the default time zone for both dates, so only calendar days count.
        val startCal = Calendar.getInstance().apply {
            time = startDate
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        val endCal = Calendar.getInstance().apply {
            time = endDate
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        val diffMillis = endCal.timeInMillis - startCal.timeInMillis
        // Rounding absorbs daylight-saving days of 23 or 25 hours. For example, 25 h is 1500 min /
        // 1440 = 1.04, which rounds to 1.
        return (TimeUnit.MILLISECONDS.toMinutes(diffMillis) / 60.0 / 24).roundToInt()
    }

    /**
     * Formats a Unix timestamp in milliseconds as MM/dd/yyyy in the given time zone.
     *
     * @param epochMillis Unix time in milliseconds.
     * @param timeZoneId Time zone for formatting (e.g. "America/Los_Angeles"), or device local if null.
     */
    fun formatEpochMillis(epochMillis: Long, timeZoneId: String?): String {
        // The calendar only converts millis to a Date. The target zone is applied by
        // formatSlashDate.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = epochMillis
        return formatSlashDate(calendar.time, timeZoneId)
    }

    /**
     * Returns the Pacific-day start of [date] (midnight in America/Los_Angeles).
     *
     * Uses the underlying millisecond instant of [date] but computes the Pacific
     * calendar date (which may differ from the device's local date near midnight).
     * Callers may add one Pacific calendar day minus 1 ms to get one millisecond before
     * Pacific-day end.
     */
    fun startOfPacificDay(date: Date): Date {
        val pacificTimeZone = TimeZone.getTimeZone("America/Los_Angeles")
        // The calendar must carry the Pacific zone so that the fields cleared below are Pacific
        // hours, not device-local ones.
        val calendar = Calendar.getInstance(pacificTimeZone)
        calendar.timeInMillis = date.time
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }

    private fun endOfPacificDayMillis(startOfDay: Date): Long {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles"))
        calendar.timeInMillis = startOfDay.time
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        return calendar.timeInMillis - 1
    }

    /**
     * Returns the date validity semantics of an ISO date string in the Pacific time zone.
     *
     * @param dateString ISO date string in yyyy-MM-dd format (may be null or empty).
     * @return [DateValidationResult] containing expiry, current-day validity, and the end-of-day
     *         instant (Pacific end-of-day in millis). For null/empty/unparseable strings returns
     *         `{ expired: false, active: false, endOfDayMillis: <end of today> }`.
     */
    fun validateDateRange(dateString: String?): DateValidationResult {
        return validateDateRangeAt(dateString, currentDate())
    }

    /**
     * Same as [validateDateRange], evaluated against the given [now] date.
     */
    fun validateDateRangeAt(dateString: String?, now: Date): DateValidationResult {
        if (dateString.isNullOrEmpty()) {
            // One Pacific calendar day minus 1 ms gives the last millisecond after
            // startOfPacificDay(now).
            val endOfDayMillis = endOfPacificDayMillis(startOfPacificDay(now))
            return DateValidationResult(expired = false, active = false, endOfDayMillis = endOfDayMillis)
        }

        // Parsed in the Pacific zone, so date.time is Pacific midnight of that day. Failures are
        // logged by parseIsoDate and treated like empty input.
        val date = parseIsoDate(dateString, "America/Los_Angeles")
            ?: run {
                val endOfDayMillis = endOfPacificDayMillis(startOfPacificDay(now))
                return DateValidationResult(expired = false, active = false, endOfDayMillis = endOfDayMillis)
            }

        val startOfDayMillis = date.time
        val endOfDayMillis = endOfPacificDayMillis(date)
        val nowMillis = now.time
        // A date counts as expired only once its whole span has passed. Active is inclusive at
        // both ends, so a date is never both expired and active.
        val expired = endOfDayMillis < nowMillis
        val active = startOfDayMillis <= nowMillis && nowMillis <= endOfDayMillis

        return DateValidationResult(expired = expired, active = active, endOfDayMillis = endOfDayMillis)
    }

    /**
     * Creates a SimpleDateFormat with [LocaleDefaults.usLocale] and optional time zone.
     */
    private fun createFormat(pattern: String, timeZoneId: String? = null): SimpleDateFormat {
        // A new formatter is made per call, since SimpleDateFormat holds mutable state and is not
        // thread-safe. Unknown zone IDs fall back to GMT in TimeZone.getTimeZone.
        val formatter = SimpleDateFormat(pattern, LocaleDefaults.usLocale)
        if (timeZoneId != null) {
            formatter.timeZone = TimeZone.getTimeZone(timeZoneId)
        }
        return formatter
    }

    // ---------------------------------------------------------------------------
    // Card expiry validation
    // ---------------------------------------------------------------------------

    /**
     * Whether the given month and year, at the current day and time, lie before now.
     *
     * @param month Month value as used by [Calendar.MONTH] (0 = January, 11 = December).
     * @param year Year (4-digit, e.g. 2026).
     * @return true if that instant is before the current time.
     */
    @Suppress("MagicNumber")
    fun isMonthYearInPast(month: Int, year: Int): Boolean {
        // Only month and year are replaced, so day, hour and minute keep their current values.
        // Calendar is lenient, so month 12 rolls into January of the next year.
        val expiry = Calendar.getInstance().apply {
            set(Calendar.MONTH, month)
            set(Calendar.YEAR, year)
        }
        return expiry.before(Calendar.getInstance())
    }

    /**
     * Whether the given card expiry (month string and year string) is in the past.
     * Handles year strings as 2-digit (e.g. "25" → 2025) or 4-digit (e.g. "2025").
     *
     * @param monthStr Expiry month as a number string (e.g. "01"), passed unchanged to [isMonthYearInPast]
     * @param yearStr Expiry year as 2-digit (e.g. "25" = 2025) or 4-digit string, or null
     * @return true if expired, false if not expired, if month/year is missing, or if a 2-digit year
     *         cannot be parsed
     */
    @Suppress("ReturnCount")
    fun isExpiryInPast(monthStr: String?, yearStr: String?): Boolean {
        if (monthStr.isNullOrEmpty() || yearStr.isNullOrEmpty()) return false
        val yearFull = if (yearStr.length == 2) {
            try {
                // The "yy" pattern places a two-digit year within 80 years before to 20 years
                // after now. Reformatting as "yyyy" then extracts the full year.
                SimpleDateFormat("yy", LocaleDefaults.usLocale).parse(yearStr)!!.let { date ->
                    SimpleDateFormat("yyyy", LocaleDefaults.usLocale).format(date).toInt()
                }
            } catch (e: ParseException) {
                Logger.logException(e)
                return false
            }
        } else {
            // Lengths other than 2 go straight to toInt. A non-numeric year or month throws
            // NumberFormatException to the caller, since only ParseException is caught.
            yearStr.toInt()
        }
        return isMonthYearInPast(monthStr.toInt(), yearFull)
    }

    /**
     * Gets the current year minus the specified number of years, plus 1.
     *
     * @param years Number of years to go back.
     * @return The calculated year.
     */
    fun yearsAgo(years: Int): Int {
        val now = Calendar.getInstance()
        // The + 1 makes the result one year later than a plain subtraction. For example, years =
        // 18 yields 17 years before the current year.
        return now.get(Calendar.YEAR) - years + 1
    }

}
