package unnamed

/**
 * A speed monitor's reading and the time of the last fix it rests on.
 */
data class SpeedEvent(
    override val time: DrivingState,
    val level: SpeedLevel,
) : Event()
