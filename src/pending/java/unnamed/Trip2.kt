package unnamed

internal data class Trip2(
    val startTime: DrivingState,
    val stopTime: DrivingState,
    val lastLocation: EventLocation2?,
) {
    /**
     * The text is labelled Trip, not Trip2.
     */
    override fun toString(): String =
        "Trip(startTime=$startTime, stopTime=$stopTime, lastLocation=$lastLocation)"
}
