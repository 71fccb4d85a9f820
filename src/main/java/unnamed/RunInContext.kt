package unnamed

import kotlinx.coroutines.delay
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs [block] until it succeeds, waiting between attempts as [policy]'s delay strategy says
 * (initial delay, growing by the multiplier up to the maximum). It gives up, rethrowing the last
 * error, once the waits would pass the strategy's connect timeout.
 */
suspend fun <T> runInContext(policy: BackoffPolicy, block: suspend () -> T): T {
    val strategy = policy.delayStrategy
    var wait = strategy.initialDelay
    var waited = 0L
    while (true) {
        try {
            return block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (waited + wait > strategy.initConnectTimeoutMs) throw e
            delay(wait)
            waited += wait
            wait = minOf((wait * strategy.multiplier).toLong(), strategy.maxDelay)
        }
    }
}
