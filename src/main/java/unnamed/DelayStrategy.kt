package unnamed

/**
 * The retry timing a [BackoffPolicy] carries: the first delay, the factor each later delay grows
 * by, the connect timeout of the first attempt and the longest delay, all in milliseconds.
 */
class DelayStrategy(
    val initialDelay: Long,
    val multiplier: Double,
    val initConnectTimeoutMs: Long,
    val maxDelay: Long,
)
