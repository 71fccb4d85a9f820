package unnamed

/**
 * The drive detector's time stamp: the device's boot count and elapsed-realtime clock (which order
 * readings within one boot), with the wall clock beside them when it was read. It is stored as
 * [DdTimeEntity].
 */
data class DrivingState(
    val bootCount: Int,
    val elapsedRealtimeNanos: Long,
    val systemMillis: Long?,
)
