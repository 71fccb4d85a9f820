package unnamed

/**
 * One state of the drive detector's state machine: when it was entered, which activity state it is
 * and why the machine moved there.
 */
data class DriveState(
    val time: DrivingState,
    val activityState: ActivityState,
    val reason: StateReason,
)
