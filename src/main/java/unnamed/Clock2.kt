package unnamed

import unnamed.DriveDetectorClock as TimeProvider

/**
 * Reads the detector's time stamp from its clock.
 */
object Clock2 {
    fun now(timeProvider: TimeProvider): DrivingState = timeProvider.now()
}
