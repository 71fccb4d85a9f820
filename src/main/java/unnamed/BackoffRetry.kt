package unnamed

import kotlin.math.pow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Returns a retry predicate that applies exponential backoff.
 *
 * @param initialDelay The first delay.
 * @param factor The multiplier for each subsequent attempt.
 * @param maxDelay The upper bound for delay.
 * @param maxAttempts Stop retrying after this many attempts.
 */
fun <T> retryWithBackoff(
    initialDelay: Long,
    factor: Double,
    maxDelay: Long,
    maxAttempts: Long
): suspend FlowCollector<T>.(Throwable, Long) -> Boolean {
    // The throwable is ignored; only the attempt count decides.
    return { _, attempt ->
        if (attempt < maxAttempts) {
            // initialDelay 100, factor 2.0, attempt 3 gives 800, then capped at maxDelay.
            val delayMs = (initialDelay * factor.pow(attempt.toDouble())).toLong().coerceAtMost(maxDelay)
            delay(delayMs)
            true
        } else {
            false
        }
    }
}
