package unnamed

/** Handled exceptions are logged through [Logger]. */
typealias ExceptionLogger = Logger
