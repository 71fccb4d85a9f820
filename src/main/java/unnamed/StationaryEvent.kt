package unnamed

/**
 * The stationary monitor's reading and the time of the latest sample it rests on.
 */
data class StationaryEvent(
    override val time: DrivingState,
    val stationarity: StationaryType,
) : Event()

/** The same reading under the name the stationary detector gives it. */
typealias StationaryResult = StationaryEvent
