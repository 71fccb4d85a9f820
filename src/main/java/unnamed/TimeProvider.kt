package unnamed

/**
 * The device's wall clock: the discount search measures its duration with it; sign-in (as
 * DeviceClock) spaces its biometric checks and dates a kept session.
 */
object TimeProvider {
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
