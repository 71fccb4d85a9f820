package unnamed

/** The SDK's source of monotonic time. */
interface TimerSource {
    fun elapsedRealtime(): Long
}
