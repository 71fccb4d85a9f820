package unnamed

/** The clock the payment gateway's signed requests carry. */
object TimeUtils {
    /** Milliseconds since the epoch. */
    fun currentTimestamp(): Long = System.currentTimeMillis()
}
