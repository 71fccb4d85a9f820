package unnamed

/**
 * Event for a change of coarse speed.
 * time (change time), coarseSpeed (new coarse speed).
 */

data class CoarseSpeedEvent(override val time: DrivingState, val coarseSpeed: CoarseSpeedLevel) : Event()
