package unnamed


data class Trip2(
    val startTime: DrivingState,
    val stopTime: DrivingState,
    val lastLocation: EventLocation?,
) {
    /**
     * The text is labelled Trip, not Trip2.
     */
    override fun toString(): String =
        "Trip(startTime=$startTime, stopTime=$stopTime, lastLocation=$lastLocation)"

    /**
     * A trip carried over without the detector's time stamps (an unset start or stop), or one that
     * stops before it starts, says nothing about where the car is.
     */
    fun isMigratedOrInvalid(): Boolean =
        startTime == DrivingState.unset() || stopTime == DrivingState.unset() || stopTime < startTime
}
