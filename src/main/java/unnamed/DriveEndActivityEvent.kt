package unnamed

/**
 * The drive-end activity monitor's class of the last window and the time of its last activity
 * result.
 */
data class DriveEndActivityEvent(
    override val time: DrivingState,
    val type: DriveEndActivityType,
) : Event()

/** The same reading under the name the drive-end monitor gives it. */
typealias ScoreResult = DriveEndActivityEvent
