package unnamed

import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlinx.coroutines.delay

abstract class BackoffPolicy(
    initialDelay:Long = TimeUnit.SECONDS.toMillis(5L),
    multiplier:Double = 2.0,
    maxDelay:Long = Long.MAX_VALUE,
    initConnectTimeoutMs:Long = Long.MAX_VALUE) {

    /**
     * Passes initConnectTimeoutMs before maxDelay, not in constructor order.
     */
    val delayStrategy = DelayStrategy(initialDelay,multiplier,initConnectTimeoutMs,maxDelay)

    /**
     * Allows every retry after waiting out its delay: the initial delay, grown by the multiplier
     * for each earlier retry, up to the maximum.
     */
    val retryPolicy: suspend (cause: Throwable, attempt: Long) -> Boolean = { _, attempt ->
        delay(minOf((delayStrategy.initialDelay * delayStrategy.multiplier.pow(attempt.toDouble())).toLong(), delayStrategy.maxDelay))
        true
    }
}
