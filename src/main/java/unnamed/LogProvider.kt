package unnamed

/** Tagged loggers for the drive detector's wake-lock code, made by [LoggerFactory]. */
typealias LogProvider = LoggerFactory
