package unnamed

/** Card dates for display: an ISO date (yyyy-MM-dd) as MM/dd/yyyy, "" when missing or unreadable. */
object DateFormatter {
    fun formatDate(date: String?): String = DateUtils.formatIsoToSlash(date)

    /** A membership's expiration date, shown as its date. */
    fun formatExpiration(date: String?): String = formatDate(date)
}
