package unnamed

/** Analytics are sent through [AnalyticsTracker]. */
typealias AnalyticsHelper = AnalyticsTracker
