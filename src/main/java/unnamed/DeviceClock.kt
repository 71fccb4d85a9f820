package unnamed

/** The device's wall clock. */
object DeviceClock {
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
