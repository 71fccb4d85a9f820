package unnamed

import java.util.concurrent.TimeUnit

abstract class BackoffPolicy(
    initialDelay:Long = TimeUnit.SECONDS.toMillis(5L),
    multiplier:Double = 2.0,
    maxDelay:Long = Long.MAX_VALUE,
    initConnectTimeoutMs:Long = Long.MAX_VALUE) {

    /**
     * Passes initConnectTimeoutMs before maxDelay, not in constructor order.
     */
    val delayStrategy = DelayStrategy(initialDelay,multiplier,initConnectTimeoutMs,maxDelay)
}
