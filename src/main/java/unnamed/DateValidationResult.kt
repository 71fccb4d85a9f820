package unnamed

/** Whether a date range has ended or is in force, and when its last day ends. */
data class DateValidationResult(
    val expired: Boolean,
    val active: Boolean,
    val endOfDayMillis: Long,
)
