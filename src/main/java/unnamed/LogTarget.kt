package unnamed

/**
 * Where the drive detector's log entries go once the SDK has set it through
 * [LogRegistry.setDispatcher].
 */
interface LogTarget {
    fun log(logData: LogData)
}
