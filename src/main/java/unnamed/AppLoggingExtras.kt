package unnamed

/** Numeric log parameters (the discount search telemetry). */
fun AnalyticsParams2.Builder.putNumber(key: String, value: Number): AnalyticsParams2.Builder = put(key, value)

/** A log line with parameters. */
fun Logger.log(message: String, params: AnalyticsParams2?) = info(message, params)

/** The parameters of an error or warning report (the telematics SDK's log messages). */
typealias ErrorExtrasBuilder = AnalyticsParams2

/** A message report with parameters. */
fun Logger.logMessage(message: String, params: AnalyticsParams2?) = warn(message, params)

/** A handled exception report with parameters. */
fun Logger.logThrowable(throwable: Throwable, params: AnalyticsParams2?) = logError(throwable, params)
