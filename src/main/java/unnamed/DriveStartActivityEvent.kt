package unnamed

/**
 * The drive-start activity monitor's verdict and the time of the last activity result it counted.
 */
data class DriveStartActivityEvent(
    override val time: DrivingState,
    val state: DriveStartActivityState,
) : Event()
