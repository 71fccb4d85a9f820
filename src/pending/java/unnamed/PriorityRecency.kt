package unnamed

/**
 * Only High speed events count; any other level is never recent, whatever its timestamp.
 */
fun SpeedEvent.isRecent(timeProvider: TimeProvider): Boolean {
    val isOfSpeedHigh = speedLevel == SpeedLevel.High
    return isOfSpeedHigh && timeProvider.now().elapsedSince(timestamp) < RecencyWindow.SPEED.duration()
}
