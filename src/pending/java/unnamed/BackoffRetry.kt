package unnamed

import kotlin.math.pow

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
): suspend vz2<T>.(Throwable, Long) -> Boolean {
    // The throwable is ignored; only the attempt count decides.
    return { _, attempt ->
        if (attempt < maxAttempts) {
            // initialDelay 100, factor 2.0, attempt 3 gives 800, then capped at maxDelay.
            val delayMs = (initialDelay * factor.pow(attempt.toDouble())).toLong().coerceAtMost(maxDelay)
            ax1.b(delayMs)
            true
        } else {
            false
        }
    }
}
