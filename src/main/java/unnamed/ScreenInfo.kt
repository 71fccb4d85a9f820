package unnamed

/** A view model's screen for analytics: the page tracking key (channel, page). */
typealias ScreenInfo = PageTrackingKey

typealias PageInfo = PageTrackingKey
