package unnamed

/** The login log channel under the name the roadside launcher uses. */
val AnalyticsLoginFlags: Logger.Channel get() = Logger.analyticsLoginFlags
