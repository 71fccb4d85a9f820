package unnamed

/**
 * Which of the drive detector's states count as driving (what the detector reports outward).
 */
object DriveStateMapper {
    fun isDriving(state: ActivityState): Boolean = state == ActivityState.Driving
}
