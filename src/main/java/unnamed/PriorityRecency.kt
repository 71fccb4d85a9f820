package unnamed

import unnamed.DriveDetectorClock as TimeProvider

/**
 * Only High speed events count; any other level is never recent, whatever its timestamp.
 */
fun SpeedEvent.isRecent(timeProvider: TimeProvider): Boolean {
    val isOfSpeedHigh = level == SpeedLevel.High
    return isOfSpeedHigh && timeProvider.now().elapsedSince(time) < RecencyWindow.SPEED.duration()
}

/** [isRecent] under the name the idle state reads it by. */
fun SpeedEvent.shouldVoteFlying(timeProvider: TimeProvider): Boolean = isRecent(timeProvider)
