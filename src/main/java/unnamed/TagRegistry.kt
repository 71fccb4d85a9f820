package unnamed

/** Tagged loggers looked up by tag, made by [LoggerFactory]. */
typealias TagRegistry = LoggerFactory
