package unnamed

/** Which of the detector's states make a trip. */
object State2 {
    /** A trip runs while the detector is driving. */
    fun isActive(state: ActivityState): Boolean = state == ActivityState.Driving
}

/** A state's kind under the name the trip monitor reads. */
val DriveState.type: ActivityState get() = activityState

/** A state's start under the name the trip monitor reads. */
val DriveState.timestamp: DrivingState get() = time
