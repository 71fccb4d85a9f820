package unnamed

fun Message.toLogEntry() =
    LogEntry(
        level = parseLevel(type),
        errorDetail = localization?.let {
            it.key
        },
        rawDetail = message
    )

fun parseLevel(level: String?): LogEntry.Level {
    // Null and any unlisted value map to UNKNOWN.
    return when (level) {
        "ERROR" -> LogEntry.Level.ERROR
        "INFO" -> LogEntry.Level.INFO
        else -> LogEntry.Level.UNKNOWN
    }
}
