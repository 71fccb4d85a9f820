package unnamed

/** The main screen's travel destination is the [Travel] route object. */
typealias TravelRoute = Travel
