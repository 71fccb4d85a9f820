package unnamed

/**
 * Holds a trip's events together with the polylines shown for its route.
 */
data class TripRoute(
    val tripEvents: List<TripEvent>,
    val route: List<DisplayedTripPolyline>
)
